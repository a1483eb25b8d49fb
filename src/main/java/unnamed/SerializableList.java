/*
 * ArrayList that writes itself as an element count followed by each element in order, so
 * readExternal can rebuild the same sequence.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public class SerializableList<E> extends ArrayList<E> implements Externalizable {

    /**
     * Externalizable needs this public no-argument constructor to create the list before
     * readExternal fills it.
     */
    public SerializableList(){
        super();
    }

    public SerializableList(Collection l){
        super(l);
    }
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        int count = in.readInt();
        ensureCapacity(count);
        for (int i = 0; i < count; i++) {
            add((E) in.readObject());
        }
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(size());
        for(int i=0;i<size();i++){
            if(get(i) instanceof Serializable){
                out.writeObject(get(i));
            }
            else{
                // The null placeholder keeps the written count and the element positions in step,
                // so the reader puts null at this index.
                out.writeObject(null);
            }
        }
    }
}
