// Stand-in for Samsung Health's asynchronous result (SDK not served by any registry): the result is
// handed to the listener on the main thread.
package com.samsung.android.sdk.healthdata;

/**
 * Holds a result computed up front: await returns it without waiting, and setResultListener posts
 * it to the main thread.
 */
public class HealthResultHolder<T extends HealthResultHolder.BaseResult> {

    public interface ResultListener<T> {
        void onResult(T result);
    }

    public static class BaseResult {
        public static final int STATUS_UNKNOWN = 0;
        public static final int STATUS_SUCCESSFUL = 1;
        public static final int STATUS_CANCELED = 2;
        public static final int STATUS_FAILED = 4;

        private final int status;
        private final int count;

        public BaseResult(int status, int count) {
            this.status = status;
            this.count = count;
        }

        public int getStatus() {
            return status;
        }

        public int getCount() {
            return count;
        }

        @Override
        public String toString() {
            return "BaseResult{status=" + status + ", count=" + count + "}";
        }
    }

    private final T result;

    HealthResultHolder(T result) {
        this.result = result;
    }

    public void setResultListener(final ResultListener<T> listener) {
        SamsungHealthPlatform.post(new Runnable() {
            @Override
            public void run() {
                listener.onResult(result);
            }
        });
    }

    public T await() {
        return result;
    }
}
