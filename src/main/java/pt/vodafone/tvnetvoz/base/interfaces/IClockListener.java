package pt.vodafone.tvnetvoz.base.interfaces;

import lombok.NonNull;

/**
 * This class will be responsible for listening for any time update events
 * regarding the ones requested to the timer that will post update events regarding
 * some timer that is running on the application background
 */

public interface IClockListener
{
    /**
     * This method will be responsible for sending time udpate information regarding some subscriptions related with timer service
     *
     * @param time - The current time, as String
     */
    void onTimeUpdate(@NonNull String time);
}
