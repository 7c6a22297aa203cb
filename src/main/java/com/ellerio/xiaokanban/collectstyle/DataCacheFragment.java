package com.ellerio.xiaokanban.collectstyle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ellerio.xiaokanban.utils.TempObjectStore;

/**
 * Passes an object through TempObjectStore; bundles carry only its long id under PARAM_ID.
 */
public abstract class DataCacheFragment extends android.support.v4.app.Fragment {
    private static final String PARAM_ID = "DataCache_PARAM_ID";

    private Long cacheId;
    private Object data;

    protected Object getData() {
        return data;
    }

    public static DataCacheFragment create(Context context, Class<?> cls, Object data) {
        // restoreData later takes the object back by this id.
        long cacheId = TempObjectStore.getInstance().store(data);
        Bundle arguments = new Bundle();
        arguments.putLong(PARAM_ID, cacheId);
        return (DataCacheFragment) android.support.v4.app.Fragment.instantiate(context, cls.getName(), arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over arguments, so after recreation the id written by
        // onSaveInstanceState() is used.
        restoreData(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Takes back the entry stored by onSaveInstanceState(), the only method that sets this
        // field; restoreData uses a local.
        if (cacheId != null) {
            TempObjectStore.getInstance().take(cacheId);
            cacheId = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A fresh id on each save. Null data writes no id, so restoreData then leaves data null.
        if (data != null) {
            cacheId = TempObjectStore.getInstance().store(data);
            outState.putLong(PARAM_ID, cacheId);
        }
    }

    /**
     * 从启动参数中获取暂存的数据。
     *
     * @param intent 启动参数{@link Intent}。
     * @return 暂存的数据，如果未找到则返回null。
     */
    protected Object readIntentData(Intent intent) {
        // 尝试在启动参数中找到暂存的数据对象ID。
        if (!intent.hasExtra(PARAM_ID)) {
            return null;
        }
        long cacheId = intent.getExtras().getLong(PARAM_ID);
        return TempObjectStore.getInstance().take(cacheId);
    }

    /**
     * 恢复数据对象缓存的信息。
     *
     * @param savedInstanceState 保存缓存信息。
     */
    private void restoreData(Bundle savedInstanceState) {
        // 没有保存的状态时使用片段参数。
        Bundle arguments = savedInstanceState == null ? getArguments() : savedInstanceState;
        if (arguments == null || !arguments.containsKey(PARAM_ID)) {
            return;
        }

        // 根据缓存的key获取片段数据。
        long cacheId = arguments.getLong(PARAM_ID);
        data = TempObjectStore.getInstance().take(cacheId);
    }
}
