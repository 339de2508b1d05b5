package com.bridetra.platform.single.k.c;

/**
 * Stand-in for a row listener of the billing SDK's pay center: picks pay type U[5].
 */
class x extends n.Pick {
    x(r toggle) {
        super(toggle, 5);
    }
}
