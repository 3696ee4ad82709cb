package org.velreren.basecore.widget.ptr.internal;

/**
 * Marks the adapter of a pull-to-refresh list: a ListAdapter or a RecyclerView.Adapter.
 */
public interface IAdapter {
}
