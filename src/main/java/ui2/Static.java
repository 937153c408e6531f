package ui2;

import java.util.Vector;

/**
 * Registry of the classes that have set themselves up: each records its id once its static
 * initializer runs.
 */
public final class Static {

    private static final Vector registered = new Vector();

    public static void regClass(int id) {
        // Duplicate ids are kept; nothing here checks or removes an id.
        registered.addElement(new Integer(id));
    }
}
