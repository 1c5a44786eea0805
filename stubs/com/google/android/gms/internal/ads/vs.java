// Stands in for the ads SDK's rolling text hash and its bounded sketch of smallest hashes.
package com.google.android.gms.internal.ads;

import java.util.PriorityQueue;

public final class vs {
    private static final long MOD = 1073807359L;

    private vs() {}

    /** Horner hash of the first n tokens, the same sums as the rolling update in the caller. */
    public static long P(int n, String[] tokens) {
        long h = 0;
        for (int i = 0; i < n; i++) {
            h = (h * 16785407L + (ss.d(tokens[i]) + 2147483647L) % MOD) % MOD;
        }
        return h;
    }

    /** base^exponent mod 1073807359. */
    public static long c(int exponent, long base) {
        long r = 1;
        for (int i = 0; i < exponent; i++) {
            r = r * base % MOD;
        }
        return r;
    }

    public static String s(String[] tokens, int from, int n) {
        return String.join(" ", java.util.Arrays.asList(tokens).subList(from, from + n));
    }

    /** Keeps the max smallest distinct hashes in the queue, whose head is the largest. */
    public static void L(int max, long hash, String text, int lineTokens, PriorityQueue<b6> queue) {
        for (b6 e : queue) {
            if (e.b == hash) {
                return;
            }
        }
        if (queue.size() < max) {
            queue.add(new b6(hash, text, lineTokens));
        } else if (max > 0 && hash < queue.peek().b) {
            queue.poll();
            queue.add(new b6(hash, text, lineTokens));
        }
    }
}
