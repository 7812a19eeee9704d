package com.taptap.sdk.leaderboard.event;

import java.util.concurrent.ThreadFactory;

public final class EventThreadFactory implements ThreadFactory {

  public final int kind;

  public EventThreadFactory(int kind) {
    this.kind = kind;
  }

  @Override
  public final Thread newThread(Runnable r) {

    // Kind 0 gets the leaderboard thread; every other value falls through to the profile thread.
    switch (kind) {
      case 0:
        return DefaultTrackEvent.createThread(r);
      default:
        return com.taptap.sdk.profile.internal.track.event.DefaultTrackEvent.createProfileThread(r);
    }
  }
}
