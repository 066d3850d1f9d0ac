package com.telritix.hookupsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.core.compat.activity.ContactActivity;
import android.core.compat.activity.MainActivity;
import android.core.compat.activity.SplashActivity;
import android.core.compat.app.App;
import android.core.compat.bean.UserBasicBean;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data.AppDataManager;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Contacts from Splash → Main → Connections against the server stand-in and prosody: who viewed and liked the user. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

    @After
    public void signOutOfChat() {
        AppDataManager.getInstance().logout();
    }

    @Test
    public void connectionsListWhoViewedAndWhoLikedTheUser() throws Exception {
        ChatServer.start();
        JSONObject me = register("Alice", 30, "Paris");
        JSONObject bob = register("Bob", 33, "Nice");
        JSONObject carol = register("Carol", 27, "Lyon");
        call("viewuser.do", bob, "usercode=" + me.getString("usercode"));
        call("v1/matchuser.do", carol, "uc=" + me.getString("usercode") + "&type=1");
        App.updateUser(JSON.parseObject(me.toJSONString(), UserBasicBean.class));
        Activity main = TestSupport.settle(Robolectric.buildActivity(SplashActivity.class).setup().get(), Duration.ofSeconds(3));
        assertTrue(main instanceof MainActivity);
        main.findViewById(R.id.tabConnection).performClick();

        // The strip of who viewed the user: Bob, then "see all" with the unread count from unread.do.
        RecyclerView strip = main.findViewById(R.id.rvLViewedMeList);
        expect(() -> strip.getAdapter().getItemCount() == 2);
        strip.scrollToPosition(1);
        TestSupport.pass(Duration.ofMillis(200));
        View seeAll = strip.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llSeeAll);
        assertEquals(View.VISIBLE, seeAll.getVisibility());
        assertEquals("1", ((TextView) seeAll.findViewById(R.id.tvAllNumber)).getText().toString());
        TestSupport.pass(Duration.ofMillis(800));
        seeAll.performClick();
        Activity contacts = TestSupport.settle(main, Duration.ofSeconds(1));
        assertTrue(contacts instanceof ContactActivity);

        ViewPager pages = contacts.findViewById(R.id.vpContent);
        assertEquals(0, pages.getCurrentItem());
        ViewGroup tabs = contacts.findViewById(R.id.stlTablayout);
        assertTrue(shown(tab(tabs, "Viewed me"), "1") != null);
        expect(() -> page(pages, 0, "Bob") != null);
        tab(tabs, "Likes me").performClick();
        assertEquals(2, pages.getCurrentItem());
        expect(() -> page(pages, 2, "Carol") != null);
        // The user likes nobody: that page's button closes the screen.
        tab(tabs, "I like").performClick();
        assertEquals(null, page(pages, 1, "Bob"));
        page(pages, 1, contacts.getString(R.string.lbl_custom_refresh_view)).performClick();
        assertTrue(contacts.isFinishing());

        // The likes page of Connections lists Carol's card.
        tab(main.findViewById(R.id.toolbar_tab), "Likes").performClick();
        expect(() -> shown(main.findViewById(R.id.main_content), "27 . Lyon") != null);
    }

    /** Lets time pass until the condition holds; fails if it does not. */
    private static void expect(BooleanSupplier condition) {
        TestSupport.await(condition);
        assertTrue(condition.getAsBoolean());
    }

    /** A user the server knows, registered as the app's sign-up sends it; returns the server's answer. */
    private static JSONObject register(String nickname, int age, String city) throws IOException {
        return send("register.do", String.format("{\"email\":\"%s%d@example.com\",\"password\":\"secret1\",\"nickname\":\"%s\","
                        + "\"gender\":1,\"age\":%d,\"city\":\"%s\",\"newheadimg\":\"%sfiles/none.jpg\"}",
                nickname, System.nanoTime(), nickname, age, city, TestSupport.server().baseUrl()));
    }

    private static JSONObject call(String path, JSONObject user, String form) throws IOException {
        return send(path, "sessionid=" + user.getString("sessionid") + "&" + form);
    }

    private static JSONObject send(String path, String body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().baseUrl() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return JSON.parseObject(JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("result"));
    }

    /** The shown view with this text on page i of the pager, or null. */
    private static TextView page(ViewPager pages, int i, String text) {
        View view = ((FragmentPagerAdapter) pages.getAdapter()).getItem(i).getView();
        return view == null ? null : shown(view, text);
    }

    /** The tab of a tab bar whose title is the text. */
    private static View tab(ViewGroup bar, String title) {
        return (View) shown(bar, title).getParent();
    }

    /** The shown TextView under root whose text is the text, or null. */
    private static TextView shown(View root, String text) {
        return (TextView) TestSupport.find(root, v -> v instanceof TextView && v.isShown()
                && ((TextView) v).getText().toString().equals(text));
    }
}
