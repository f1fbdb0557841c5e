// Stand-in for florent37's ViewAnimator library (see ViewAnimator): the callback run when an
// animation ends.
package com.github.florent37.viewanimator;

public interface AnimationListener {

    interface Stop {
        void onStop();
    }
}
