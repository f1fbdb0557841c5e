/*
 * Base for objects built from a DOM Node; the constructor hands a non-null node to the subclass's
 * parseNode and skips parsing for null.
 */
package com.dorrelia.dorrelia2.Data;

import org.w3c.dom.Node;

public abstract class FileBrowserNode {

    protected FileBrowserNode(Node node) throws FileBrowserModel.ModelException {
        if (null != node) {
            parseNode(node);
        }
    }

    protected abstract void parseNode(Node node) throws FileBrowserModel.ModelException;
}
