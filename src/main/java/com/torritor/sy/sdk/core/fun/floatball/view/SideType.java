package com.torritor.sy.sdk.core.fun.floatball.view;

/** The screen edges the float ball may snap to. */
public enum SideType {
    LEFT, RIGHT, TOP, BOTTOM
}
