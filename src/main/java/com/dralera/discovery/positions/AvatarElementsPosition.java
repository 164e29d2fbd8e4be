/*
 * Computes, once at construction, the pixel size of an avatar image and of a text box placed over
 * it, from the screen size and the two bar heights. The avatar fills at most three quarters of the
 * width, and of the height left between the bars, while keeping the 901:1184 proportion. The text
 * box is scaled from that same base, and the getters only return the stored results.
 */
package com.dralera.discovery.positions;

public class AvatarElementsPosition {

    private int screen_width, screen_height;
    private int action_bar_height, bottom_bar_height;
    private int avatarWidth, avatarHeight;
    private int userTextBoxX, userTextBoxY;
    private int userTextBoxWidth, userTextBoxHeight;

    public AvatarElementsPosition (int width, int height, int actionBarHeight, int bottomBarHeight) {
        this.screen_width     = width;
        this.screen_height    = height;
        this.action_bar_height = actionBarHeight;
        this.bottom_bar_height = bottomBarHeight;

        fillElementsPosition();
    }

    /**
     * Example: a 1080x1920 screen with bars of 200 and 120 gives w=810 and h=1200. The ratio 0.761
     * exceeds 0.675, so the width stays 810 and the height becomes 1064.
     */
    private void fillElementsPosition() {
        int w = (int) (screen_width * 0.75);
        int h = (int) ((screen_height - (action_bar_height + bottom_bar_height)) * 0.75);
        float rw = 901, rh = 1184;
        float ratio = rw / rh;
        float screenRatio = (float) w / (float) h;
        if (ratio > screenRatio) {
            avatarWidth = w;
            avatarHeight = (int)(avatarWidth / ratio);
        } else {
            avatarWidth = (int)(h * ratio);
            avatarHeight = h;
        }

        // avatarWidth/rw is float division because rw is a float; with a width of 810 the box is
        // 692 wide.
        userTextBoxWidth = (int)((avatarWidth/rw) * 770);
        userTextBoxHeight = (int)((avatarHeight/rh) * 170);
        userTextBoxX = (int)((avatarWidth/rw) * 70);
        userTextBoxY = (int)((avatarHeight/rh) * 100);
    }

    public int getAvatarWidth() {
        return avatarWidth;
    }

    public int getAvatarHeight() {
        return avatarHeight;
    }

    public int getUserTextBoxX() {
        return userTextBoxX;
    }

    public int getUserTextBoxY() {
        return userTextBoxY;
    }

    public int getUserTextBoxWidth() {
        return userTextBoxWidth;
    }

    public int getUserTextBoxHeight() {
        return userTextBoxHeight;
    }
}
