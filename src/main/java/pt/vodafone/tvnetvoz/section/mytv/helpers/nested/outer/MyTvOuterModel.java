/*
 * Holds the data for one category row: an optional title and children callback, the inner program
 * models with their click listener, and a list of source VdfProgram objects. Lombok generates
 * getters, chaining setters, equals, hashCode, toString and an all-args constructor, and its
 * @NonNull checks make that constructor and the setters throw on null arguments.
 */
package pt.vodafone.tvnetvoz.section.mytv.helpers.nested.outer;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;
import lombok.ToString;
import lombok.experimental.Accessors;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.inner.MyTvInnerItemClick;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.inner.MyTvInnerModel;

@AllArgsConstructor
@ToString
@EqualsAndHashCode
@Getter
@Setter
@Accessors(chain = true)
public final class MyTvOuterModel {
    @NonNull
    public Optional<String> title;
    @NonNull
    public Optional<String> childrenCallback;
    @NonNull
    public List<MyTvInnerModel> programs;
    @NonNull
    public Optional<MyTvInnerItemClick> programsClickListener;
    @NonNull
    public List<VdfProgram> legacyPrograms;

    public MyTvOuterModel() {
        title = Optional.noValue();
        childrenCallback = Optional.noValue();
        programs = new ArrayList<>();
        programsClickListener = Optional.noValue();
        legacyPrograms = new ArrayList<>();
    }
}
