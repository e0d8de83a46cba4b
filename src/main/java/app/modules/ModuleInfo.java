/*
 * An immutable value whose equality covers all three fields, so a list bind can skip a row whose
 * module did not change.
 */
package app.modules;

import java.util.Objects;

/**
 * One module folder: its path, its folder name and its axeron.prop as JSON text.
 */
public final class ModuleInfo {
    public final String path;
    public final String name;
    public final String data;

    public ModuleInfo(String path, String name, String data) {
        this.path = path;
        this.name = name;
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        // Assumes the fields are non-null; a null path, name or data throws NullPointerException
        // here.
        return obj instanceof ModuleInfo other && path.equals(other.path) && name.equals(other.name)
                && data.equals(other.data);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares, so equal modules give equal hashes.
        return Objects.hash(path, name, data);
    }
}
