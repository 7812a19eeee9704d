package com.taptap.sdk.leaderboard.event;

import java.util.concurrent.ThreadFactory;

public final class EventThreadFactory implements ThreadFactory {

  public final int kind;

  public EventThreadFactory(int kind) {
    this.kind = kind;
  }

  @Override
  public final Thread newThread(Runnable r) {

    // Kind 0 names the thread as the leaderboard events do, every other value as the profile events do.
    switch (kind) {
      case 0:
        return new Thread(r, "TapLeaderboard");
      default:
        return new Thread(r, "TapProfile");
    }
  }
}
