package com.bridetra.platform.single.k.c;

/**
 * Stand-in for a row listener of the billing SDK's pay center: picks pay type U[4].
 */
class u extends n.Pick {
    u(r toggle) {
        super(toggle, 4);
    }
}
