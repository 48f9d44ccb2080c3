package com.evberio.clm.course;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;

import com.evberio.clm.AppDriver;
import com.junlebao.clm.R;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import stubserver.StandInServer;
import stubserver.Store;

/**
 * What the chapter screens need of the host: media the player knows, a surface, frames for view
 * animations, a dialog's button, the main screen's Me page, and a network that stalls.
 */
final class Playing {

    /** The stand-in's chapter videos are 6 s of sound. */
    static final int VIDEO_MS = 6000;

    private Playing() {
    }

    /** Lets Robolectric's MediaPlayer play the server's chapter videos. */
    static void knowVideos(StandInServer server) {
        for (Store.Row chapter : server.store().table("courseChapters")) {
            if ("video".equals(chapter.str("contentType"))) {
                knowVideo(server.baseUrl() + chapter.str("itemUrl"));
            }
        }
    }

    /** Lets Robolectric's MediaPlayer play the video at that address or path. */
    static void knowVideo(String path) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 100));
    }

    /** The window system makes the player's surface, as it would once the view is shown. */
    static void makeSurface(Activity activity) {
        SurfaceView view = find(activity.getWindow().getDecorView(), SurfaceView.class);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) shadowOf(view)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        play(200);
        finishAnimations(activity);
    }

    /** Lets the player run for a while, in steps as a clock would go. */
    static void play(int millis) {
        for (int i = 0; i < millis; i += 10) {
            AppDriver.idle(10);
        }
    }

    /** Runs the view animations under way to their end, as the frames the window draws would. */
    static void finishAnimations(Activity activity) {
        finishAnimations(activity.getWindow().getDecorView());
        AppDriver.idle(0);
    }

    private static void finishAnimations(View view) {
        Animation animation = view.getAnimation();
        if (animation != null && !animation.hasEnded()) {
            long now = AnimationUtils.currentAnimationTimeMillis();
            Transformation transformation = new Transformation();
            animation.getTransformation(now, transformation);
            animation.getTransformation(now + animation.computeDurationHint() + 1, transformation);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                finishAnimations(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /**
     * The network stalls: the server stops and its port takes connections that never get a reply.
     * Close the returned socket and {@link #recover} to get the server back.
     */
    static ServerSocket stall(StandInServer server) throws IOException {
        int port = URI.create(server.baseUrl()).getPort();
        server.stop();
        ServerSocket socket = new ServerSocket();
        socket.setReuseAddress(true);
        socket.bind(new InetSocketAddress("127.0.0.1", port));
        Thread taker = new Thread(() -> {
            List<Socket> held = new ArrayList<>();
            try {
                while (true) {
                    held.add(socket.accept());
                }
            } catch (IOException closed) {
                for (Socket connection : held) {
                    try {
                        connection.close();
                    } catch (IOException ignored) {
                        // already gone
                    }
                }
            }
        });
        taker.setDaemon(true);
        taker.start();
        return socket;
    }

    static void recover(StandInServer server, ServerSocket stall) throws IOException {
        int port = stall.getLocalPort();
        stall.close();
        // The closed socket may hold the port a moment longer.
        for (int tries = 0; ; tries++) {
            try {
                server.start(port);
                return;
            } catch (java.net.BindException e) {
                if (tries == 50) {
                    throw e;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException interrupted) {
                    throw new IOException(interrupted);
                }
            }
        }
    }

    /** Swipes the main screen over to its last page, Me. */
    static void openMeTab(Activity main) {
        ViewPager pages = (ViewPager) main.findViewById(R.id.viewPage);
        pages.setCurrentItem(pages.getAdapter().getCount() - 1);
        play(500);
    }

    /** Taps the button of the dialog shown last, once it shows. */
    static void answer(String button) {
        AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button) != null);
        Screens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
