/*
 * Holds six counters in two groups: requests the manager sends and how they finish, and page
 * fetches of prefetched data and how they end. Each record method adds one to its counter, reset
 * sets all six to zero, and toString gives them as a one-line summary.
 */
package prefetch;

import androidx.annotation.NonNull;

/**
 * 预取请求，预取数据获取统计
 */

public class PrefetchStats {
    public int requestCount;
    public int requestSuccessCount;
    public int requestFailCount;

    /**
     * A fetch can be counted here with no later success or fail, when clear drops its waiting
     * callback before the request completes.
     */
    public int dataFetchCount;
    public int dataFetchSuccessCount;
    public int dataFetchFailCount;

    public void recordDataFetch() {
        dataFetchCount++;
    }

    public void recordDataFetchFail() {
        dataFetchFailCount++;
    }

    public void recordDataFetchSuccess() {
        dataFetchSuccessCount++;
    }

    public void recordRequest() {
        requestCount++;
    }

    public void recordRequestFail() {
        requestFailCount++;
    }

    public void recordRequestSuccess() {
        requestSuccessCount++;
    }

    public void reset() {
        requestCount = 0;
        requestSuccessCount = 0;
        requestFailCount = 0;

        dataFetchCount = 0;
        dataFetchSuccessCount = 0;
        dataFetchFailCount = 0;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("预取请求: ")
            .append("发起")
            .append(requestCount)
            .append("个, ")
            .append("成功")
            .append(requestSuccessCount)
            .append("个, ")
            .append("失败")
            .append(requestFailCount)
            .append("个; ")
            .append("获取预取数据: ")
            .append("获取")
            .append(dataFetchCount)
            .append("次, ")
            .append("成功")
            .append(dataFetchSuccessCount)
            .append("次, ")
            .append("失败")
            .append(dataFetchFailCount)
            .append("次; ");
        return stringBuilder.toString();
    }
}
