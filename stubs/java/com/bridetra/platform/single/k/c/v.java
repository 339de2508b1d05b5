package com.bridetra.platform.single.k.c;

/**
 * Stand-in for a row listener of the billing SDK's pay center: picks pay type U[3].
 */
class v extends n.Pick {
    v(r toggle) {
        super(toggle, 3);
    }
}
