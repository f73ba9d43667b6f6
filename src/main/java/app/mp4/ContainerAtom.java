/*
 * Node of an atom tree. It keeps child leaf atoms and child container atoms in two lists, finds
 * the first child of a given type by linear search, and prints the subtree through toString.
 */
package app.mp4;

import java.util.ArrayList;
import java.util.Arrays;

public final class ContainerAtom extends com.google.android.exoplayer2.extractor.mp4.Atom {
    /**
     * Callers fill both lists. The find methods return the first match in insertion order, or null
     * when nothing matches.
     */
    public final ArrayList containers;
    public final ArrayList leaves;
    public final long startTime;

    public ContainerAtom(int type, long startTime) {
        super(type);
        this.startTime = startTime;
        this.leaves = new ArrayList();
        this.containers = new ArrayList();
    }

    public final ContainerAtom findContainer(int type) {
        ArrayList list = this.containers;
        int size = list.size();
        for (int index = 0; index < size; index++) {
            ContainerAtom containerAtom = (ContainerAtom) list.get(index);
            if (containerAtom.type == type) {
                return containerAtom;
            }
        }
        return null;
    }

    public final LeafAtom findLeaf(int type) {
        ArrayList list = this.leaves;
        int size = list.size();
        for (int index = 0; index < size; index++) {
            LeafAtom leafAtom = (LeafAtom) list.get(index);
            if (leafAtom.type == type) {
                return leafAtom;
            }
        }
        return null;
    }

    @Override
    public final String toString() {
        // Nests each child's own toString, so the whole subtree prints.
        return getAtomTypeString(this.type) + " leaves: " + Arrays.toString(this.leaves.toArray()) + " containers: " + Arrays.toString(this.containers.toArray());
    }
}
