/*
 * Holds the data shown by the next-program modal: the program name, start and end times, a
 * context, the action labels and an optional listener. Every field is kept non-null, with empty
 * Optionals and an empty list standing for missing values. The program constructor fills these
 * fields from a VdfProgram and builds two actions, watch and watch live. The modal later matches
 * their labels to decide which button notifies the listener.
 */
package pt.vodafone.tvnetvoz.section.modal.programs;

import android.content.Context;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.ToString;
import lombok.experimental.Accessors;
import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.section.modal.ModalDataModel;

@Data
@Accessors(chain = true)
@EqualsAndHashCode(callSuper = true)
@ToString
public final class NextProgramModalDataModel extends ModalDataModel
{
    @Getter @NonNull
    public Optional<String> programName;
    @Getter @NonNull
    public Optional<Date>          startTime;
    @Getter @NonNull
    public Optional<Date>          endTime;
    @Getter @NonNull
    public Optional<Context>        context;
    @Getter @NonNull
    public List<String>             actions;
    @Getter @NonNull
    public Optional<INextProgramModal> listener;

    /**
     * Every field starts as an empty value, so the getters never return null.
     */
    public NextProgramModalDataModel()
    {
        this.programName = Optional.noValue();
        this.startTime = Optional.noValue();
        this.endTime = Optional.noValue();
        this.context = Optional.noValue();
        this.actions = Collections.emptyList();
        this.listener = Optional.noValue();
    }

    /**
     * When the program is absent, only the context is set: there is no title, no action and no
     * listener, so the modal shows no buttons.
     */
    public NextProgramModalDataModel(Context context, Optional<VdfProgram> programOptional, INextProgramModal listener)
    {
        this();
        // The context must be set before bindActions runs, because that method reads it to resolve
        // the action labels.
        this.setContext(Optional.just(context));
        if(programOptional.isDefined())
        {
            VdfProgram program = programOptional.get();
            this.setTitle(Optional.just(context.getString(R.string.next_program_watch_label)));
            this.setProgramName(Optional.just(program.getTitle()));
            this.setStartTime(Optional.just(program.getStartTime()));
            this.setEndTime(Optional.just(program.getEndTime()));
            this.setListener(Optional.just(listener));
            bindActions();
        }
    }

    private void bindActions()
    {
        if (context.isDefined())
        {
            // A new mutable list replaces the immutable empty one. Watch is added first, so it
            // becomes the first button shown.
            this.actions = new ArrayList<>();
            this.actions.add(this.context.get().getString(R.string.next_program_watch_label));
            this.actions.add(this.context.get().getString(R.string.next_program_watch_live_label));
        }
    }
}
