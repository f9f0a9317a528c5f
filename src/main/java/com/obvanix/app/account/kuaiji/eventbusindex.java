/*
 * Tells the greenrobot EventBus library ahead of time which methods of which app classes receive
 * which event types, so registration can read them from a table instead of scanning each class by
 * reflection. A static initializer builds one SimpleSubscriberInfo per subscriber class, each
 * listing method-name and event-class pairs, and stores it through putIndex in a class-keyed map.
 * EventBus then calls getSubscriberInfo with a class it is registering and reads the entry back.
 * The table is filled once when this class loads and is only read after that.
 */
package com.obvanix.app.account.kuaiji;

import com.obvanix.app.account.WebSocket.bean.AnswerBean;
import com.obvanix.app.account.WebSocket.bean.AnswerOkbean;
import com.obvanix.app.account.WebSocket.bean.Balance;
import com.obvanix.app.account.WebSocket.bean.Chat;
import com.obvanix.app.account.WebSocket.bean.ChatItemMsg;
import com.obvanix.app.account.WebSocket.bean.EnterGroup;
import com.obvanix.app.account.WebSocket.bean.ErrorSocket;
import com.obvanix.app.account.WebSocket.bean.FollowAnchor;
import com.obvanix.app.account.WebSocket.bean.GiftSocket;
import com.obvanix.app.account.WebSocket.bean.Light;
import com.obvanix.app.account.WebSocket.bean.LoginSuccess;
import com.obvanix.app.account.WebSocket.bean.MsgNewTotal;
import com.obvanix.app.account.WebSocket.bean.ReplayContentSocket;
import com.obvanix.app.account.WebSocket.bean.RetryIsLive;
import com.obvanix.app.account.WebSocket.bean.RoomCloseSocket;
import com.obvanix.app.account.WebSocket.bean.RoomCoin;
import com.obvanix.app.account.WebSocket.bean.RoomMemberList;
import com.obvanix.app.account.WebSocket.bean.UserBanned;
import com.obvanix.app.account.WebSocket.bean.UserEnterRoom;
import com.obvanix.app.account.WebSocket.bean.UserEnterRoomAll;
import com.obvanix.app.account.WebSocket.bean.UserQuitRoom;
import com.obvanix.app.account.WebSocket.bean.UserUnBanned;
import com.obvanix.app.account.bean.ChapterEvent;
import com.obvanix.app.account.bean.LoginInfo;
import com.obvanix.app.account.bean.Mp3Info;
import com.obvanix.app.account.bean.VipDetailBean;
import com.obvanix.app.account.bean.VipProtocol;
import com.obvanix.app.account.bean.VolumeNum;
import com.obvanix.app.account.bean.callbacksocketbean.RoomInfo;
import com.obvanix.app.account.bean.callbacksocketbean.SocketClose;
import com.obvanix.app.account.event.DownEvent;
import com.obvanix.app.account.event.EventWxLogin;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;
import org.json.JSONObject;

/**
 * The library consults this index only for a bus whose builder was given an instance of it; buses
 * built without it never call getSubscriberInfo here.
 */
public class eventbusindex implements SubscriberInfoIndex {
    /**
     * Holds one entry per subscriber class. It is written only inside the static initializer, and
     * Java finishes class initialization before any other thread can call getSubscriberInfo, so
     * the later reads need no locking.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must run before the first putIndex call below, because putIndex writes into this field
        // and would throw NullPointerException on a null map.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each entry passes the subscriber class, true so the library also checks superclasses,
        // and the handler list. Each name must be a method declared on that exact class that takes
        // exactly the listed event type. The library looks the method up by name and parameter
        // type when an instance registers and raises an EventBusException if it is absent, so
        // renaming a handler or changing its parameter needs the matching line here changed too.
        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.activity.downmanage.DownManageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", DownEvent.class),
        }));

        // All fourteen handlers share the name onEventMainThread and differ only in parameter
        // type, so the event class picks the overload. The two-argument SubscriberMethodInfo form
        // leaves thread mode, priority and stickiness at the library defaults.
        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.activity.gensee.BaseGenseeActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", LoginSuccess.class),
            new SubscriberMethodInfo("onEventMainThread", RoomMemberList.class),
            new SubscriberMethodInfo("onEventMainThread", UserEnterRoom.class),
            new SubscriberMethodInfo("onEventMainThread", GiftSocket.class),
            new SubscriberMethodInfo("onEventMainThread", Light.class),
            new SubscriberMethodInfo("onEventMainThread", RoomCoin.class),
            new SubscriberMethodInfo("onEventMainThread", Balance.class),
            new SubscriberMethodInfo("onEventMainThread", ChatItemMsg.class),
            new SubscriberMethodInfo("onEventMainThread", EnterGroup.class),
            new SubscriberMethodInfo("onEventMainThread", MsgNewTotal.class),
            new SubscriberMethodInfo("onEventMainThread", UserBanned.class),
            new SubscriberMethodInfo("onEventMainThread", UserUnBanned.class),
            new SubscriberMethodInfo("onEventMainThread", FollowAnchor.class),
            new SubscriberMethodInfo("onEventMainThread", Chat.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.activity.mine.PrivateMessageInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ChatItemMsg.class),
            new SubscriberMethodInfo("onEventMainThread", EnterGroup.class),
        }));

        // The event type here is org.json's JSONObject, so any JSONObject posted on a bus using
        // this index reaches this handler while the activity is registered.
        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.activity.live.LiveAfterActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", JSONObject.class),
        }));

        // DownEvent is listed under seven classes, covering services, activities and fragments
        // alike; one post gives each currently registered instance of them its own call.
        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.service.DownloadNewService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", DownEvent.class),
        }));

        // Several classes below also list RoomCloseSocket, UserEnterRoomAll and UserQuitRoom; a
        // single post of one of these events is delivered to every registered instance of each
        // such class, not to just one of them.
        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.service.FloatingService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", RoomCloseSocket.class),
            new SubscriberMethodInfo("onEventMainThread", UserEnterRoomAll.class),
            new SubscriberMethodInfo("onEventMainThread", UserQuitRoom.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.activity.vip.MyVipCourseActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", VipProtocol.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.service.TopWindowService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", RoomCloseSocket.class),
            new SubscriberMethodInfo("onEventMainThread", UserEnterRoomAll.class),
            new SubscriberMethodInfo("onEventMainThread", UserQuitRoom.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.fragment.VipDownFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", DownEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.activity.logreg.LoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", EventWxLogin.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.fragment.ChapterDownVideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", DownEvent.class),
        }));

        // This is the only entry that lists ReplayContentSocket, so posting that event reaches
        // nothing unless a LiveRetryActivity instance is registered.
        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.activity.live.LiveRetryActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", UserEnterRoomAll.class),
            new SubscriberMethodInfo("onEventMainThread", UserQuitRoom.class),
            new SubscriberMethodInfo("onEventMainThread", ReplayContentSocket.class),
            new SubscriberMethodInfo("onEventMainThread", ErrorSocket.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.fragment.VipLiveFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", RoomCloseSocket.class),
        }));

        // GenseePlayActivity, GenseeVodPlayActivity and LivePlayActivity list the same eight event
        // types in the same order. Each entry stands alone, so adding a handler to one of those
        // classes needs a line in that class's own block.
        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.activity.gensee.GenseePlayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", UserEnterRoomAll.class),
            new SubscriberMethodInfo("onEventMainThread", UserQuitRoom.class),
            new SubscriberMethodInfo("onEventMainThread", RoomCloseSocket.class),
            new SubscriberMethodInfo("onEventMainThread", ErrorSocket.class),
            new SubscriberMethodInfo("onEventMainThread", RetryIsLive.class),
            new SubscriberMethodInfo("onEventMainThread", AnswerOkbean.class),
            new SubscriberMethodInfo("onEventMainThread", AnswerBean.class),
            new SubscriberMethodInfo("onEventMainThread", VipDetailBean.class),
        }));

        // These three onEvent handlers use the three-argument form, which sets ThreadMode.MAIN.
        // The library calls them directly when the post comes from the Android main thread and
        // queues them onto the main thread otherwise.
        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.activity.live.LiveAnchorActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEvent", SocketClose.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", Mp3Info.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEvent", VolumeNum.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", UserEnterRoomAll.class),
            new SubscriberMethodInfo("onEventMainThread", UserQuitRoom.class),
            new SubscriberMethodInfo("onEventMainThread", RoomCloseSocket.class),
            new SubscriberMethodInfo("onEventMainThread", ErrorSocket.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.activity.gensee.GenseeVodPlayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", UserEnterRoomAll.class),
            new SubscriberMethodInfo("onEventMainThread", UserQuitRoom.class),
            new SubscriberMethodInfo("onEventMainThread", RoomCloseSocket.class),
            new SubscriberMethodInfo("onEventMainThread", ErrorSocket.class),
            new SubscriberMethodInfo("onEventMainThread", RetryIsLive.class),
            new SubscriberMethodInfo("onEventMainThread", AnswerOkbean.class),
            new SubscriberMethodInfo("onEventMainThread", AnswerBean.class),
            new SubscriberMethodInfo("onEventMainThread", VipDetailBean.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.fragment.FollowFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", RoomCloseSocket.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.activity.common.UserInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", RoomCloseSocket.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.fragment.HotFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", RoomCloseSocket.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.activity.chapter.ChapterPlayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ChapterEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.activity.downmanage.DownFloderActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", DownEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.activity.home.MainActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", MsgNewTotal.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.activity.live.LivePlayActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", UserEnterRoomAll.class),
            new SubscriberMethodInfo("onEventMainThread", UserQuitRoom.class),
            new SubscriberMethodInfo("onEventMainThread", RoomCloseSocket.class),
            new SubscriberMethodInfo("onEventMainThread", ErrorSocket.class),
            new SubscriberMethodInfo("onEventMainThread", RetryIsLive.class),
            new SubscriberMethodInfo("onEventMainThread", AnswerOkbean.class),
            new SubscriberMethodInfo("onEventMainThread", AnswerBean.class),
            new SubscriberMethodInfo("onEventMainThread", VipDetailBean.class),
        }));

        // RoomInfo comes from the callbacksocketbean package, not the WebSocket bean package, and
        // only this activity handles it.
        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.activity.live.LivePreActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", RoomInfo.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.activity.chapter.ChapterContentActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ChapterEvent.class),
        }));

        // LoginInfo is handled here and by PersonalInfoActivity below, so one post updates both if
        // both are registered at that moment.
        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.fragment.MineFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", LoginInfo.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.service.DownloadVipService.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", DownEvent.class),
        }));

        // This list holds the same fourteen types as BaseGenseeActivity's. During registration the
        // library walks the registering class's superclasses and looks each one up in this index,
        // so these base entries also apply to a registered subclass.
        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.activity.live.BaseLivingActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", LoginSuccess.class),
            new SubscriberMethodInfo("onEventMainThread", RoomMemberList.class),
            new SubscriberMethodInfo("onEventMainThread", UserEnterRoom.class),
            new SubscriberMethodInfo("onEventMainThread", GiftSocket.class),
            new SubscriberMethodInfo("onEventMainThread", Light.class),
            new SubscriberMethodInfo("onEventMainThread", RoomCoin.class),
            new SubscriberMethodInfo("onEventMainThread", Balance.class),
            new SubscriberMethodInfo("onEventMainThread", ChatItemMsg.class),
            new SubscriberMethodInfo("onEventMainThread", EnterGroup.class),
            new SubscriberMethodInfo("onEventMainThread", MsgNewTotal.class),
            new SubscriberMethodInfo("onEventMainThread", UserBanned.class),
            new SubscriberMethodInfo("onEventMainThread", UserUnBanned.class),
            new SubscriberMethodInfo("onEventMainThread", FollowAnchor.class),
            new SubscriberMethodInfo("onEventMainThread", Chat.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.activity.mine.PersonalInfoActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", LoginInfo.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.fragment.DownFloaderFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", DownEvent.class),
        }));

        // This is the last entry. A class that never appears in the map is not an error here;
        // getSubscriberInfo just reports null for it.
        putIndex(new SimpleSubscriberInfo(com.obvanix.app.account.fragment.VipChapterFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ChapterEvent.class),
        }));

    }

    /**
     * Keys each entry by the class it describes, taken from the info object itself, so the key and
     * the entry cannot disagree.
     */
    private static void putIndex(SubscriberInfo info) {
        // HashMap.put replaces any earlier value for the same key, so if a class were listed twice
        // only its later entry would survive and the earlier handlers would be lost.
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * The library calls this for each class it inspects while registering a subscriber, including
     * the superclasses it walks through.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // This is a plain map lookup. The Class object must be the exact key stored, so a subclass
        // does not match its parent's entry at this step.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Either branch hands back the lookup result unchanged. A null tells the library this
        // index has no data for the class, so it tries any other registered indexes and otherwise
        // falls back to scanning that class by reflection.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
