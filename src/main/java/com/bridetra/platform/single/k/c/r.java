package com.bridetra.platform.single.k.c;

import android.view.View;

import com.bridetra.platform.single.setting.DKSingleSDKSettings;

class r implements View.OnClickListener {
   // true while the extra rows are expanded
   boolean a;
   final View b;
   final View c;
   final View d;
   final n e;

   r(n panel, View firstRow, View secondRow, View thirdRow) {
      this.e = panel;
      this.a = false;
      this.b = firstRow;
      this.c = secondRow;
      this.d = thirdRow;
   }

   @Override
   public void onClick(View view) {
      this.a = !this.a;
      if(this.e.U.size() > 3) {
         if(this.a) {
            this.e.W.setText("\u6536\u8d77   \u2227");
            this.e.V.setVisibility(View.VISIBLE);
            n.access$3200(this.e, this.e.V);
            if(DKSingleSDKSettings.SCREEN_ORIENT == 0) {
               this.e.V.setVisibility(View.GONE);
            }

            this.e.X_2.setVisibility(View.GONE);
            switch(this.e.U.size()) {
            case 4:
               n.access$3100(this.e, this.b, this.e.U.get(3));
               this.b.setOnClickListener(new s(this));
               this.b.setVisibility(View.VISIBLE);
               return;
            case 5:
               n.access$3100(this.e, this.b, this.e.U.get(3));
               this.b.setOnClickListener(new t(this));
               this.b.setVisibility(View.VISIBLE);
               n.access$3100(this.e, this.c, this.e.U.get(4));
               this.c.setOnClickListener(new u(this));
               this.c.setVisibility(View.VISIBLE);
               return;
            case 6:
               n.access$3100(this.e, this.b, this.e.U.get(3));
               this.b.setOnClickListener(new v(this));
               this.b.setVisibility(View.VISIBLE);
               n.access$3100(this.e, this.c, this.e.U.get(4));
               this.c.setOnClickListener(new w(this));
               this.c.setVisibility(View.VISIBLE);
               n.access$3100(this.e, this.d, this.e.U.get(5));
               this.d.setOnClickListener(new x(this));
               this.d.setVisibility(View.VISIBLE);
               return;
            default:
               return;
            }
         } else {
            this.b.setVisibility(View.GONE);
            this.c.setVisibility(View.GONE);
            this.d.setVisibility(View.GONE);
            this.e.W.setText("\u663e\u793a\u66f4\u591a   \u2228");
            this.e.V.setVisibility(View.GONE);
            this.e.X_2.setVisibility(View.VISIBLE);
            n.access$3200(this.e, this.e.X_2);
            if(DKSingleSDKSettings.SCREEN_ORIENT == 0) {
               this.e.X_2.setVisibility(View.GONE);
            }

         }
      }
   }
}
