/*
 * Runs the inertial glide of a WheelView after a fling, one step per timer run. Each run moves the
 * view's totalScrollY by a hundredth of the current velocity, lowers the velocity's size by 20 and
 * posts message 1000 to the view's handler. On a non-looping wheel it also stops at the first or
 * last item. Once the size is 20 or less, the run calls cancelFuture and posts message 2000
 * instead.
 */
package com.wellano.chat.carfriend_bf.lib_common.lib;

import java.util.TimerTask;

final class InertiaTimerTask extends TimerTask {
    final float velocityY;
    final WheelView loopView;

    InertiaTimerTask(WheelView loopview, float velocityY) {
        super();
        this.loopView = loopview;
        this.velocityY = velocityY;
        this.currentVelocityY = Integer.MAX_VALUE;
    }

    // Integer.MAX_VALUE marks that the fling velocity has not been taken yet
    float currentVelocityY;


    @Override
    public final void run() {
        // On the first run only, a fling faster than 2000 in either direction is capped to 2000
        // and keeps its sign.
        if (this.currentVelocityY == Integer.MAX_VALUE) {
            if (Math.abs(this.velocityY) > 2000.0F) {
                if (velocityY > 0.0F) {
                    this.currentVelocityY = 2000.0F;
                } else {
                    this.currentVelocityY = -2000.0F;
                }
            } else {
                this.currentVelocityY = this.velocityY;
            }
        }
        if ((double) Math.abs(this.currentVelocityY) >= 0.0F && (double) Math.abs(this.currentVelocityY) <= 20.0F) {
            this.loopView.cancelFuture();
            this.loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // Step in pixels, truncated toward zero: 2000 gives 20 and the next run's 1980 gives 19. A
        // positive velocity lowers totalScrollY.
        int i = (int) (this.currentVelocityY * 10.0F / 1000.0F);
        this.loopView.totalScrollY = this.loopView.totalScrollY - i;
        if (!this.loopView.isLoop) {
            float itemHeight = this.loopView.itemHeight;
            float top = (-this.loopView.initPosition) * itemHeight;
            float bottom = (this.loopView.getItemsCount() - 1 - this.loopView.initPosition) * itemHeight;
            double d = (double) itemHeight;
            Double.isNaN(d);
            // Within 0.3 item heights of an end, that end becomes the position before this step,
            // so a step toward it is undone below.
            if (((double) this.loopView.totalScrollY) - 0.3D * d < top) {
                top = this.loopView.totalScrollY + i;
            } else {
                double d2 = (double) this.loopView.totalScrollY;
                double d3 = (double) itemHeight;
                Double.isNaN(d3);
                if (d2 + 0.3D * d3 > bottom) {
                    bottom = this.loopView.totalScrollY + i;
                }
            }

            // Clamping sets the velocity to 40 or -40, which the decrement below turns into 20 or
            // -20, so the next run ends the glide.
            if (this.loopView.totalScrollY <= top) {
                this.currentVelocityY = 40.0F;
                this.loopView.totalScrollY = (int) top;
            } else if (this.loopView.totalScrollY >= bottom) {
                this.loopView.totalScrollY = (int) bottom;
                this.currentVelocityY = -40.0F;
            }
        }

        if (this.currentVelocityY < 0.0F) {
            this.currentVelocityY = this.currentVelocityY + 20.0F;
        } else {
            this.currentVelocityY = this.currentVelocityY - 20.0F;
        }
        this.loopView.handler.sendEmptyMessage(1000);
    }
}
