/*
 * Drives the pay center dialog through MainActivity.CallPayItem with three to six pay types and
 * checks its expand and collapse toggle. It checks which type rows and labels show in each state,
 * the visibility of the panel's V and X_2 views, and which pay type and pay_result a tap on an
 * extra row reports. Each test trims DKPlatform.payTypes to a prefix of the full list, and
 * AppTestSupport restores the list afterwards.
 */
package com.bridetra.platform.single.k.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.setting.DKSingleSDKSettings;
import com.dorratro.sdk.AppTestSupport;
import com.dorratro.sdk.MainActivity;
import com.dorratro.sdk.SdkLog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayCenterToggleTest extends AppTestSupport {
    private static final String MORE = "显示更多   ∨";
    private static final String LESS = "收起   ∧";
    /**
     * The full list, copied when the class loads and before any test trims it, so pay can take any
     * prefix of it.
     */
    private static final List<String> ALL_TYPES = new ArrayList<>(DKPlatform.payTypes);

    /** Pays for a game order through MainActivity; the pay center shows the first types. */
    private n pay(int types) {
        DKPlatform.payTypes.clear();
        // subList(0, types) keeps the first entries, so pay(4) keeps four; asking for more types
        // than the list holds throws IndexOutOfBoundsException.
        DKPlatform.payTypes.addAll(ALL_TYPES.subList(0, types));
        MainActivity activity = start();
        activity.CallPayItem("{\"isGameOrder\":\"true\",\"bill_number\":\"B9\",\"real_price\":100,\"item_name\":\"Gem\"}");
        idle();
        return (n) payCenter();
    }

    private static View root(n panel) {
        return panel.getWindow().getDecorView();
    }

    /** The shown texts from the first pay type to the label, before the close button. */
    private static List<String> typesAndLabel(n panel) {
        List<String> shown = texts(root(panel));
        // Starts at the first pay type's label and drops the last text. With four types expanded,
        // that leaves the four types followed by the collapse label.
        return shown.subList(shown.indexOf("支付宝"), shown.size() - 1);
    }

    /** The pay type and pay_result that the last pick answered. */
    private String answered() throws Exception {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(SdkLog.TAG);
        String answer = "";
        for (ShadowLog.LogItem log : logs) {
            // Keeps the last matching line, so the answer belongs to the latest pick even after
            // earlier pays in the same test.
            if (log.msg.startsWith("{\"function_status_code\"")) {
                answer = log.msg;
            }
        }
        List<String> results = typeSdk("NotifyPayResult");
        // Joins pay_type from that log line with pay_result from the last NotifyPayResult, giving
        // for example "钱包余额 0".
        return new JSONObject(answer).optString("pay_type") + " "
                + new JSONObject(results.get(results.size() - 1)).getString("pay_result");
    }

    @Test
    public void sixTypesExpandAndCollapse() throws Exception {
        n panel = pay(6);
        List<String> first = texts(root(panel));
        assertTrue(first.containsAll(Arrays.asList("支付宝", "微信支付", "银联卡", MORE)));

        tap(root(panel), MORE);
        assertTrue(texts(root(panel)).containsAll(Arrays.asList("话费充值", "游戏点卡", "钱包余额", LESS)));
        assertEquals(View.VISIBLE, panel.V.getVisibility());
        assertEquals(View.GONE, panel.X_2.getVisibility());

        tap(root(panel), LESS);
        assertEquals(first, texts(root(panel)));
        assertEquals(View.GONE, panel.V.getVisibility());
        assertEquals(View.VISIBLE, panel.X_2.getVisibility());

        tap(root(panel), MORE);
        tap(root(panel), "钱包余额");
        // DKPlatform.paid is still false here, so the picked type reports pay_result 0.
        assertEquals("钱包余额 0", answered());
    }

    @Test
    public void inLandscapeTheExpandedAndCollapsedPartsStayHidden() {
        start().CallInitSDK();
        idle();
        // Init leaves SCREEN_ORIENT at 0, the state this test's name calls landscape;
        // AppTestSupport sets it back to 1 after each test.
        assertEquals(0, DKSingleSDKSettings.SCREEN_ORIENT);
        n panel = pay(6);
        tap(root(panel), MORE);
        assertEquals(View.GONE, panel.V.getVisibility());
        tap(root(panel), LESS);
        assertEquals(View.GONE, panel.X_2.getVisibility());
    }

    @Test
    public void fourAndFiveTypesShowOnlyTheirExtraRowsEachPickingItsType() throws Exception {
        n panel = pay(4);
        tap(root(panel), MORE);
        assertEquals(Arrays.asList("支付宝", "微信支付", "银联卡", "话费充值", LESS), typesAndLabel(panel));
        tap(root(panel), "话费充值");
        assertEquals("话费充值 0", answered());

        // With paid set, the next pick reports pay_result 1 instead of 0.
        DKPlatform.paid = true;
        panel = pay(5);
        tap(root(panel), MORE);
        assertEquals(Arrays.asList("支付宝", "微信支付", "银联卡", "话费充值", "游戏点卡", LESS), typesAndLabel(panel));
        tap(root(panel), "游戏点卡");
        assertEquals("游戏点卡 1", answered());
    }

    @Test
    public void withThreeTypesTheToggleChangesNothing() {
        n panel = pay(3);
        List<String> before = texts(root(panel));
        assertTrue(!before.contains(MORE));
        TextView row = new TextView(panel.getContext());
        row.setVisibility(View.GONE);
        // With three types there is no expand label to tap. The test instead builds an r over the
        // panel with the same hidden row three times and clicks it with W, and the asserts show
        // that nothing changed.
        new r(panel, row, row, row).onClick(panel.W);

        assertEquals(before, texts(root(panel)));
        assertEquals(View.GONE, row.getVisibility());
        assertEquals(View.GONE, panel.V.getVisibility());
        assertEquals(MORE, panel.W.getText().toString());
    }
}
