/*
 * Abstract dialog fragment that shows a modal built from a model of type M. It holds the hosting
 * activity and its support fragment manager while attached. Each start asks the subclass to fill
 * its views from the model that setModalView stored earlier.
 */
package pt.vodafone.tvnetvoz.section.modal;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import com.zalnotix.vdfapi.data.structs.Optional;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.BaseActivity;

public abstract class BaseModal<M extends ModalDataModel> extends DialogFragment
    implements IDismissModal
{
  public Optional<BaseActivity> mBaseActivity       = Optional.noValue();
  public Optional<FragmentManager> mFragmentManager = Optional.noValue();
  public Optional<View> mContentView                = Optional.noValue();
  public Optional<M> mModel                         = Optional.noValue();

  @Override
  public void onAttach(Context context)
  {
    super.onAttach(context);

    // getActivity is cast to BaseActivity, so the host must be one. The fragment manager is
    // fetched only when the activity is present.
    mBaseActivity = Optional.nullIsNothing((BaseActivity) getActivity());

    if(mBaseActivity.isDefined())
      mFragmentManager = Optional.nullIsNothing(mBaseActivity.get().getSupportFragmentManager());
  }

  @Override
  public void onDetach()
  {
    // Both references are cleared before the fragment leaves its activity, so a detached activity
    // stays unreachable through them.
    mFragmentManager = Optional.noValue();
    mBaseActivity    = Optional.noValue();

    super.onDetach();
  }


  @Override
  public void onStart()
  {
    super.onStart();

    // initModalView runs on every start, after onCreateView, so subclasses can rely on their views
    // being bound there.
    initModalView();
  }

  public abstract void setModalView(M model);
  public abstract void initModalView();

  public abstract void bindModalViews();
  public abstract void bindModalListeners();

  public void hideExitButton(){
    // Does nothing until the view exists, or when the layout has no flModalCloseOption frame.
    if(getView() != null){
      //Hide button
      FrameLayout frameCloseOption = (FrameLayout) getView().findViewById(R.id.flModalCloseOption);
      if(frameCloseOption != null){
        frameCloseOption.setVisibility(View.GONE);
      }
    }
  }
}
