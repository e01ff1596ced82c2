/*
 * Base for fragment delegates: keeps the fragment of type F passed at construction, wrapped in an
 * Optional, for subclasses.
 */
package pt.vodafone.tvnetvoz.section.base;

import android.support.v4.app.Fragment;

import com.zalnotix.vdfapi.data.structs.Optional;

public abstract class BaseFragmentDelegate<F extends Fragment> {
    public Optional<F> mFragment;

    public BaseFragmentDelegate(F fragment){
        mFragment = Optional.just(fragment);
    }
}
