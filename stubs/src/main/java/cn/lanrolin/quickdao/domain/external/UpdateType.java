package cn.lanrolin.quickdao.domain.external;

/** Stand-in for quickdao (the maker's, not to be had here): how a save finds the row it updates. */
public enum UpdateType {
    UpdateById,
    /** By the columns of the table's unique key. */
    UpdateByUniqueKey
}
