package com.bridetra.platform.single.k.c;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bridetra.platform.single.DKPlatform;
import com.bridetra.platform.single.callback.IDKSDKCallBack;
import com.bridetra.platform.single.item.GamePropsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the billing SDK's pay-center panel: the item, a row for each of the first three
 * pay types, and with more types the label W, whose toggle r shows and hides the extra rows.
 * Picking a type answers the SDK's pay status with the type; closing the panel answers cancel.
 */
public class n extends Dialog {
    final List<String> U;
    /** Shown while the extra rows are expanded. */
    final View V;
    final TextView W;
    /** Shown while the extra rows are collapsed. */
    final View X_2;
    private final IDKSDKCallBack callBack;
    private boolean answered;

    public n(Activity activity, GamePropsInfo propsInfo, List<String> payTypes, IDKSDKCallBack callBack) {
        super(activity);
        this.U = new ArrayList<>(payTypes);
        this.callBack = callBack;
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.addView(text(activity, propsInfo.getName() + "  ¥" + propsInfo.getPrice(), Color.BLACK));
        panel.addView(text(activity, "订单 " + propsInfo.getOrder() + "  服务器 " + propsInfo.getServerId(), Color.DKGRAY));
        for (int i = 0; i < Math.min(3, U.size()); i++) {
            final String type = U.get(i);
            View row = text(activity, type, Color.BLUE);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    pick(type);
                }
            });
            panel.addView(row);
        }
        View[] extraRows = new View[3];
        for (int i = 0; i < extraRows.length; i++) {
            extraRows[i] = text(activity, "", Color.BLUE);
            extraRows[i].setVisibility(View.GONE);
            panel.addView(extraRows[i]);
        }
        V = bar(activity, Color.LTGRAY);
        V.setVisibility(View.GONE);
        panel.addView(V);
        W = text(activity, "显示更多   ∨", Color.DKGRAY);
        X_2 = bar(activity, Color.GRAY);
        if (U.size() > 3) {
            W.setOnClickListener(new r(this, extraRows[0], extraRows[1], extraRows[2]));
            panel.addView(W);
            panel.addView(X_2);
        }
        TextView close = text(activity, "关闭", Color.RED);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
            }
        });
        panel.addView(close);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(panel);
        setContentView(scroll);
        setOnCancelListener(dialog -> answer(DKPlatform.PAY_CANCEL, ""));
    }

    private static TextView text(Activity activity, String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(18);
        view.setPadding(24, 24, 24, 24);
        return view;
    }

    private static View bar(Activity activity, int color) {
        View view = new View(activity);
        view.setBackgroundColor(color);
        view.setMinimumHeight(4);
        return view;
    }

    /** The user picked a pay type: the stand-in takes no payment unless a test set paid. */
    void pick(String type) {
        answer(DKPlatform.paid ? DKPlatform.PAY_SUCCESS : DKPlatform.PAY_FAILED, ",\"pay_type\":\"" + type + "\"");
        dismiss();
    }

    private void answer(int status, String more) {
        if (!answered) {
            answered = true;
            callBack.onResponse("{\"function_status_code\":" + status + more + "}");
        }
    }

    /** A row listener that r sets: picks the pay type at index. */
    static class Pick implements View.OnClickListener {
        private final r toggle;
        private final int index;

        Pick(r toggle, int index) {
            this.toggle = toggle;
            this.index = index;
        }

        @Override
        public void onClick(View view) {
            toggle.e.pick(toggle.e.U.get(index));
        }
    }

    /** Puts a pay type on a row. */
    static void access$3100(n panel, View row, String type) {
        ((TextView) row).setText(type);
    }

    /** Brings the part that r has just shown into view. */
    static void access$3200(n panel, View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()));
    }
}
