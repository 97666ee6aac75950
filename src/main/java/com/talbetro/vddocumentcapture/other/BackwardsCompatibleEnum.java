package com.talbetro.vddocumentcapture.other;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Base class for extendable enums, whose values may be aliases of other values.
 *
 * @param <E> the actual backwards compatible enumeration
 */
public abstract class BackwardsCompatibleEnum<E extends BackwardsCompatibleEnum<E>> implements Comparable<E>, Serializable {
	private static final int HASH_SALT = 2311;

    public final BackwardsCompatibleEnum<E> aliasOf;
    public final int ordinal;
    public final String name;

    /**
     * Creates a new backwards compatible enumeration.
     *
     * @param ordinal identifies index in relation to other backwards compatible enums
     * @param name a name to identify the enum instance
     * @param aliasOf if non-null, this becomes an alias of aliasOf
     */
    public BackwardsCompatibleEnum(int ordinal, String name, BackwardsCompatibleEnum<E> aliasOf) {
        this.ordinal = ordinal;
        this.name = name;
        this.aliasOf = aliasOf;
    }

    private boolean isAlias() {
        return aliasOf != null;
    }

    /**
     * Deserialization is refused so no copies exist outside the declared constants.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        throw new InvalidObjectException("Can't deserialize backwards compatible enum");
    }

    private void readObjectNoData() throws ObjectStreamException {
        throw new InvalidObjectException("Can't deserialize backwards compatible enum");
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }

    @SuppressWarnings("unchecked")
    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (getClass() != o.getClass()) {
            return false;
        }
        @SuppressWarnings("rawtypes")
        BackwardsCompatibleEnum rawType = (BackwardsCompatibleEnum) o;
        if (this == rawType) {
            return true;
        }
		// Two values are equal when either is an alias of the other, checked recursively through
		// alias chains.
		return (rawType.isAlias() && this.equals(rawType.aliasOf))
                || (this.isAlias() && aliasOf.equals(rawType));
    }

    /**
     * @return the class of this enum - i.e. the class of E
     */
    @SuppressWarnings("unchecked")
    public Class<E> getDeclaringClass() {
        Class<?> clazz = getClass();
        Class<?> superclass = clazz.getSuperclass();
        // Constant-specific subclasses report their parent class, as java.lang.Enum does.
        return (Class<E>) ((superclass != BackwardsCompatibleEnum.class) ? superclass : clazz);
    }

    @Override
    public final int hashCode() {
        // aliases hash like the value they stand for
        if (isAlias()) {
            // Aliases must hash like their target to keep equals and hashCode consistent.
            return aliasOf.hashCode();
        }

        return 5340721 * ordinal + name.hashCode();
    }

    /**
     * Returns the name of this enum.
     *
     * @return the name of this enum
     */
    public String name() {
        return name;
    }

    /**
     * Returns the ordinal of this enum.
     *
     * @return the current ordinal
     */
    public int ordinal() {
        return ordinal;
    }

    /**
     * @return the name of this enum
     */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Compares by ordinal against another value of the same enum.
     *
     * @param lower instance to compare against
     */
    @Override
    public int compareTo(E lower) {
        // Throws only when both the runtime class and declaring class differ, so constant
        // subclasses of one enum compare.
        if (getClass() != lower.getClass() && getDeclaringClass() != lower.getDeclaringClass()) {
            throw new ClassCastException();
        }

        // Subtraction is fine for small ordinals but can overflow for values of opposite sign near
        // the int limits.
        return ordinal - lower.ordinal;
    }

    /**
     * No-op finalizer.
     */
    @Override
    public void finalize() {
    }
}
