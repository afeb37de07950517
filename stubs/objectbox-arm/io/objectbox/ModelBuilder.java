// Stand-in for ObjectBox's native store on machines with no native library (Arm); x86_64 builds use the real io.objectbox:objectbox-java and objectbox-linux.
package io.objectbox;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the model that the store opens with: each entity with its id, flags and properties (name, type, id,
 * flags). build() writes it to bytes, which BoxStoreBuilder takes; the store reads them back with parse().
 */
public class ModelBuilder {
    /** Property flag: the property holds the object's id. */
    static final int FLAG_ID = 1;
    /** Property flag: the caller may choose the id. */
    static final int FLAG_ID_SELF_ASSIGNABLE = 128;

    private final List<EntityModel> entities = new ArrayList<>();

    /**
     * This stub ignores the last entity, index and relation ids and every uid, while ObjectBox
     * writes them into the model.
     */
    public ModelBuilder lastEntityId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        return this;
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        return this;
    }

    public EntityBuilder entity(String name) {
        return new EntityBuilder(name);
    }

    /**
     * The bytes follow a plain DataOutputStream layout that only parse() reads, not the
     * FlatBuffers model that ObjectBox's native store opens.
     */
    public byte[] build() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(entities.size());
            for (EntityModel entity : entities) {
                out.writeUTF(entity.name);
                out.writeInt(entity.id);
                out.writeInt(entity.properties.size());
                for (PropertyModel property : entity.properties) {
                    out.writeUTF(property.name);
                    out.writeInt(property.type);
                    out.writeInt(property.id);
                    out.writeInt(property.flags);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    static List<EntityModel> parse(byte[] model) {
        List<EntityModel> result = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(model))) {
            for (int e = in.readInt(); e > 0; e--) {
                EntityModel entity = new EntityModel(in.readUTF());
                entity.id = in.readInt();
                for (int p = in.readInt(); p > 0; p--) {
                    PropertyModel property = new PropertyModel(in.readUTF(), in.readInt());
                    property.id = in.readInt();
                    property.flags = in.readInt();
                    entity.properties.add(property);
                }
                result.add(entity);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Bad model", e);
        }
        return result;
    }

    static final class EntityModel {
        final String name;
        int id;
        final List<PropertyModel> properties = new ArrayList<>();

        EntityModel(String name) {
            this.name = name;
        }
    }

    static final class PropertyModel {
        final String name;
        /** 1 boolean, 2 byte, 3 short, 4 char, 5 int, 6 long, 7 float, 8 double, 9 String, 10 Date, 23 byte[]. */
        final int type;
        int id;
        int flags;

        PropertyModel(String name, int type) {
            this.name = name;
            this.type = type;
        }
    }

    public class EntityBuilder {
        private final EntityModel entity;

        EntityBuilder(String name) {
            entity = new EntityModel(name);
        }

        public EntityBuilder id(int id, long uid) {
            entity.id = id;
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            return this;
        }

        /**
         * This stub drops entity flags, whereas ObjectBox records them in the model.
         */
        public EntityBuilder flags(int flags) {
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            PropertyModel property = new PropertyModel(name, type);
            entity.properties.add(property);
            return new PropertyBuilder(property);
        }

        public ModelBuilder entityDone() {
            entities.add(entity);
            return ModelBuilder.this;
        }
    }

    public static class PropertyBuilder {
        private final PropertyModel property;

        PropertyBuilder(PropertyModel property) {
            this.property = property;
        }

        public PropertyBuilder id(int id, long uid) {
            property.id = id;
            return this;
        }

        public PropertyBuilder flags(int flags) {
            property.flags = flags;
            return this;
        }
    }
}
