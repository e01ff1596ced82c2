/*
 * Builds a 40dp square, grey-backed, clickable icon for one program action and wires its click to
 * the shared BaseActionController. The icon comes from processActionWidgetUi keyed by the action
 * id. The notification-alert action is the exception: its key depends on whether
 * AlarmNotificationService already holds an alarm for the program. Clicks pass through a
 * GuardingOnClickListener built with 3000 and are then posted to a Handler, so the controller call
 * runs on a later pass of the clicking thread's message loop. Alert clicks go to
 * onNotificationAction; every other action goes to executeAction with the app's vdfApiProvider,
 * the callback and the abort listener.
 */
package pt.vodafone.tvnetvoz.helpers.tvguide

import android.content.Context
import android.os.Handler
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.zalnotix.vdfapi.data.structs.Optional
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfActions
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfProgram
import pt.vodafone.tvnetvoz.R
import pt.vodafone.tvnetvoz.base.BaseContentActivity
import pt.vodafone.tvnetvoz.base.TvNetVoz
import pt.vodafone.tvnetvoz.helpers.AlarmNotificationService
import pt.vodafone.tvnetvoz.section.base.actions.BaseActionController
import pt.vodafone.tvnetvoz.section.base.helpers.GuardingOnClickListener
import pt.vodafone.tvnetvoz.section.base.helpers.IActionSelectionAborted

class ActionsHelper {
    companion object {
        /**
         * The context is cast unchecked to BaseContentActivity inside every click runnable, and
         * for alert actions also while building. A context of another type throws
         * ClassCastException.
         */
        fun buildActionWidget(
                context: Context, action: VdfActions, program: VdfProgram, callbackInAction: Runnable, aborted: IActionSelectionAborted?): ImageView {
            val img = ImageView(context)
            img.contentDescription = action.name
            // Converts 40dp to pixels and truncates with toInt; at density 2.0 this gives 80px.
            // The height uses the same conversion, and the start and end margins use 4dp each.
            val margin = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40F, context.resources.displayMetrics).toInt()
            val lp2 = LinearLayout.LayoutParams(margin, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40F, context.resources.displayMetrics).toInt())
            lp2.setMarginStart(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4F, context.resources.displayMetrics).toInt())
            lp2.setMarginEnd(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4F, context.resources.displayMetrics).toInt())
            img.layoutParams = lp2
            val actionId = action.id
            // The match ignores case, so an id of "notification_alert" also takes this branch. The
            // same test is repeated below to choose the click handler.
            if ("NOTIFICATION_ALERT".compareTo(actionId, ignoreCase = true) == 0) {
                // Show the cancel icon when an alarm is already set for this program
                if (AlarmNotificationService(context as BaseContentActivity).alarmExits(program.id)) {
                    img.setImageResource(BaseActionController.getInstance().processActionWidgetUi(Optional.nullIsNothing("NOTIFICATION_ALERT_CANCEL")))
                } else {
                    img.setImageResource(BaseActionController.getInstance().processActionWidgetUi(Optional.nullIsNothing("NOTIFICATION_ALERT")))
                }
            } else {
                // For every other action, the icon is looked up by the action's own id.
                val resourceId = BaseActionController.getInstance().processActionWidgetUi(Optional.nullIsNothing(action.id))
                img.setImageResource(resourceId)
            }
            // The background is set separately from the image, so the icon draws over the grey
            // shape. CENTER scale type keeps the icon at its own size.
            img.setBackgroundResource(R.drawable.action_grey_background)
            img.scaleType = ImageView.ScaleType.CENTER
            img.isClickable = true
            img.isFocusable = true
            img.isEnabled = true
            if ("NOTIFICATION_ALERT".compareTo(actionId, ignoreCase = true) == 0) {
                // Alert clicks pass the activity, the program and this icon view itself to the
                // controller.
                img.setOnClickListener(object : GuardingOnClickListener(3000) {
                    public override fun onGuardedClick(v: View) {
                        Handler().post(object : Runnable {
                            override fun run() {
                                BaseActionController.getInstance().onNotificationAction(
                                        Optional.nullIsNothing(context as BaseContentActivity),
                                        Optional.nullIsNothing(program),
                                        img)
                            }
                        })
                    }
                })
            } else {
                img.setOnClickListener(object : GuardingOnClickListener(3000) {
                    public override fun onGuardedClick(v: View) {
                        Handler().post(object : Runnable {
                            override fun run() {
                                // The nullable cast lets only a null application through, and then
                                // the api provider becomes Nothing. A non-null application of
                                // another type still throws.
                                val applicationContext = context.applicationContext as TvNetVoz?
                                BaseActionController.getInstance().executeAction(
                                        Optional.nullIsNothing(context as BaseContentActivity),
                                        Optional.nullIsNothing(applicationContext?.vdfApiProvider),
                                        Optional.nullIsNothing(action),
                                        Optional.nullIsNothing(program),
                                        Optional.nullIsNothing(callbackInAction),
                                        Optional.nullIsNothing(aborted))
                            }
                        })
                    }
                })
            }
            // The layout params are LinearLayout ones, so they take effect when the icon is added
            // to a LinearLayout.
            return img
        }
    }
}
