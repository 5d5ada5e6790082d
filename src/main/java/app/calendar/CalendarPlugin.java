/*
 * Receives calendar requests from a Flutter method channel and turns their arguments into
 * CalendarHelper calls on the application context from BaseApp.app(). dispatchMethodCall offers
 * each call to the PlatformChannelHandler superclass first, and routes it to dispatchMethod only
 * when that returns false. dispatchMethod compares the method name against a fixed chain of names
 * and hands anything unmatched to callHandler, which FlutterActivityHelper sets after setting up
 * the channel.
 */
package app.calendar;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.bridge.PlatformChannelHandler;
import app.flutter.CallHandler;
import app.calendar.util.CalendarHelper;

import com.model.base.BaseApp;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Handles calendar method-channel calls. Methods it does not recognise are passed to the optional
 * CallHandler, and answered as not implemented without one.
 */
public class CalendarPlugin extends PlatformChannelHandler {

    public CallHandler callHandler;
    /**
     * Every addEvent call shares this one instance, and SimpleDateFormat keeps parse state, so it
     * must not be used from two threads at once. Hyphens separate hours, minutes and seconds, so a
     * colon-separated time throws ParseException. Parsed times are read in the default time zone.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");

    private void replyFalse(MethodCall call, MethodChannel.Result result) {
        result.success(false);
    }

    public final void replyEmpty(MethodCall call, MethodChannel.Result result) {
        result.success("");
    }

    /**
     * Replies with the number of rows CalendarHelper.deleteCalendar removed, or -1 when the
     * calendar query fails or no calendar has this app's account type.
     */
    public final void deleteCalendarAccount(MethodCall call, MethodChannel.Result result) {
        result.success(CalendarHelper.deleteCalendar(BaseApp.app()));
    }

    /**
     * A null or empty eventId replies -1 and adds nothing. Times must match dateFormat. A
     * missing time stays 0 epoch milliseconds, and a parse failure is rethrown unchecked.
     */
    public final void addEvent(MethodCall call, MethodChannel.Result result) {
        String eventId = call.argument("eventId");
        String title = call.argument("title");
        String description = call.argument("description");
        String startTimeStr = call.argument("startTime");
        String endTimeStr = call.argument("endTime");
        // The id is checked before any parsing, so a request without one never throws on a bad
        // time.
        if (eventId == null || eventId.isEmpty()) {
            result.success(-1L);
            return;
        }

        long startTime = 0;
        long endTime = 0;
        try {
            if (startTimeStr != null && !startTimeStr.isEmpty()) {
                startTime = dateFormat.parse(startTimeStr).getTime();
            }
            if (endTimeStr != null && !endTimeStr.isEmpty()) {
                endTime = dateFormat.parse(endTimeStr).getTime();
            }
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }

        // The generic argument is unboxed to int on assignment, so a Long or other non-Integer
        // value throws and is caught, which leaves the reminder minutes at -1.
        int minute = -1;
        if (call.argument("previousMinutes") != null) {
            try {
                minute = call.argument("previousMinutes");
            } catch (Exception ignored) {
                minute = -1;
            }
        }
        int isAlarm = 0;
        if (call.argument("isAlarm") != null) {
            try {
                isAlarm = call.argument("isAlarm");
            } catch (Exception ignored) {
                isAlarm = 0;
            }
        }

        // Only the exact value 1 turns the alarm on; 0, 2 or a missing value leave it off.
        boolean needAlarm = isAlarm == 1;

        // Long.parseLong throws NumberFormatException for a non-numeric eventId such as "a1", and
        // nothing here catches it.
        long id = CalendarHelper.addEvent(BaseApp.app(), Long.parseLong(eventId), title, description, startTime, endTime, minute, needAlarm);

        // The reply is the eventId as a number on success, or -1 from CalendarHelper when the
        // calendar lookup or an insert fails.
        result.success(id);
    }

    /**
     * The eventId argument is matched against event titles, not row ids. Replies 0 when it is null
     * or empty, else 1.
     */
    public final void deleteEvent(MethodCall call, MethodChannel.Result result) {
        String eventId = call.argument("eventId");
        if (eventId == null || eventId.isEmpty()) {
            result.success(0);
            return;
        }

        CalendarHelper.deleteEventsByTitle(BaseApp.app(), eventId);
        // This 1 does not depend on whether any event matched the title.
        result.success(1);
    }

    @Override
    public boolean dispatchMethodCall(Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (super.dispatchMethodCall(activity, call, result)) return true;

        if (call != null && result != null) {
            dispatchMethod(call, result);
        }
        // Reports the call as handled even when call or result is null, in which case no reply is
        // sent.
        return true;
    }

    public void dispatchMethod(MethodCall call, MethodChannel.Result result) {
        // A null or empty method name gets no reply at all, not even notImplemented.
        if (call.method != null && !call.method.isEmpty()) {
            if (call.method.equals("fr4fbb07c384b3dfga99d6adba9b3jnh")) {
                replyFalse(call, result);
                return;
            }

            if (call.method.equals("fvcfda2dedefr2c1ddede2ecddngvfg")) {
                replyEmpty(call, result);
                return;
            }

            if (call.method.equals("addCalendarEvent")) {
                addEvent(call, result);
                return;
            }

            if (call.method.equals("deleteCalendarEvent")) {
                deleteEvent(call, result);
                return;
            }

            if (call.method.equals("deleteCalendarAccount")) {
                deleteCalendarAccount(call, result);
                return;
            }

            if (this.callHandler != null) {
                this.callHandler.handleCall(call, result);
            } else {
                result.notImplemented();
            }
        }
    }

    public void setCallHandler(CallHandler callHandler) {
        this.callHandler = callHandler;
    }
}
