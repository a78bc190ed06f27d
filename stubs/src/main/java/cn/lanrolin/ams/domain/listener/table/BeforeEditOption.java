package cn.lanrolin.ams.domain.listener.table;

import cn.lanrolin.quickdao.domain.external.UpdateType;

/** Stand-in for the AMS admin (the maker's, not to be had here): only what the starter calls. */
public class BeforeEditOption {
    /** How the edit is saved: UpdateById when unset. */
    public UpdateType updateType;
    /** The only columns the edit writes: all given ones when unset. */
    public String[] partColumnArray;
}
