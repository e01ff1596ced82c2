/*
 * Holds the optional parts of a program notification that LocalNotificationModal.initModalView
 * reads; each part starts empty. It can be filled through the no-argument constructor and Lombok's
 * chained setters, which return the model itself. It can also be filled through the full
 * constructor, which runs every value through those setters.
 */
package pt.vodafone.tvnetvoz.section.modal.notifications;

import com.zalnotix.vdfapi.data.structs.Optional;

import java.util.Date;

import pt.vodafone.tvnetvoz.section.modal.ModalDataModel;

/**
 * Data model used by the {@link LocalNotificationModal}
 */
@lombok.NoArgsConstructor
@lombok.Setter
@lombok.experimental.Accessors(chain = true)
@lombok.Getter
@lombok.ToString
@lombok.EqualsAndHashCode(callSuper = true)
public final class NotificationModalDataModel extends ModalDataModel {

    /*
        Properties
     */

    @lombok.NonNull
    public Optional<String> messagePlain = Optional.noValue();

    @lombok.NonNull
    public Optional<String> messageHighlight = Optional.noValue();

    @lombok.NonNull
    public Optional<String> programTitle = Optional.noValue();

    @lombok.NonNull
    public Optional<String> channelLogo = Optional.noValue();

    /**
     * Start and end are used only as a pair: the modal shows a time slot only when both are
     * present.
     */
    @lombok.NonNull
    public Optional<Date> programStartTime = Optional.noValue();

    @lombok.NonNull
    public Optional<Date> programEndTime = Optional.noValue();

    @lombok.NonNull
    public Optional<String> optionLabel = Optional.noValue();

    /*
        Constructor
     */

    public NotificationModalDataModel(final Optional<String> messagePlain,
                                      final Optional<String> messageHighlight,
                                      final Optional<String> programTitle,
                                      final Optional<String> channelLogo,
                                      final Optional<Date> programStartTime,
                                      final Optional<Date> programEndTime,
                                      final Optional<String> optionLabel,
                                      final Optional<ModalDataModel> titleSource) {
        // Each argument passes through a Lombok setter whose @NonNull check throws
        // NullPointerException on a null Optional, so an absent value must be passed as an empty
        // Optional.
        setMessagePlain(messagePlain);
        setMessageHighlight(messageHighlight);
        setProgramTitle(programTitle);
        setChannelLogo(channelLogo);
        setProgramStartTime(programStartTime);
        setProgramEndTime(programEndTime);
        setOptionLabel(optionLabel);
        // Only the title is copied from the other model. When titleSource is empty, this
        // constructor leaves the title untouched.
        if (titleSource.isDefined()) setTitle(titleSource.get().getTitle());
    }

}
