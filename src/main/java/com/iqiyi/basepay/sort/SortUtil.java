package com.iqiyi.basepay.sort;

import com.iqiyi.paywidget.paytype.model.PayType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Orders pay types by their sort value, smallest first; equal values keep their order.
 */
public class SortUtil {

    public static List<PayType> sort(List<PayType> payTypes) {
        List<PayType> sorted = new ArrayList<>(payTypes);
        Collections.sort(sorted, new Comparator<PayType>() {
            @Override
            public int compare(PayType a, PayType b) {
                return Integer.compare(a.sort, b.sort);
            }
        });
        return sorted;
    }
}
