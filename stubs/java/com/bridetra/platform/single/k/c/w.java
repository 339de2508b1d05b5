package com.bridetra.platform.single.k.c;

/**
 * Stand-in for a row listener of the billing SDK's pay center: picks pay type U[4].
 */
class w extends n.Pick {
    w(r toggle) {
        super(toggle, 4);
    }
}
