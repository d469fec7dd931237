package app.primitives;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.RandomAccess;

/**
 * 可随机访问、可序列化的列表基类。
 */
public abstract class AbstractImmutableIntList extends AbstractList implements RandomAccess, Serializable {
}
