package com.dorrelia.dorrelia2.Data;

import org.w3c.dom.Node;

/**
 * One file of the camera's list: &lt;file&gt;&lt;name&gt;/SD/DCIM/x.MP4&lt;/name&gt;&lt;size&gt;bytes&lt;/size&gt;
 * &lt;attr&gt;RW&lt;/attr&gt;&lt;time&gt;yyyy/MM/dd HH:mm:ss&lt;/time&gt;&lt;/file&gt;.
 */
public class FileNode extends FileBrowserNode {

    /**
     * Which files a listing asks for.
     */
    public enum Format {
        all
    }

    // No initializers: the super constructor fills these before they would run.
    public String mName;
    public long mSize;
    public String mAttr;
    public String mTime;

    public FileNode(Node node) throws FileBrowserModel.ModelException {
        super(node);
    }

    @Override
    protected void parseNode(Node node) throws FileBrowserModel.ModelException {
        mName = FileBrowserModel.childText(node, "name");
        String size = FileBrowserModel.childText(node, "size");
        if (mName == null || size == null) {
            throw new FileBrowserModel.ModelException("file without name or size");
        }
        try {
            mSize = Long.parseLong(size);
        } catch (NumberFormatException e) {
            throw new FileBrowserModel.ModelException("bad size: " + size);
        }
        mAttr = FileBrowserModel.childText(node, "attr");
        mTime = FileBrowserModel.childText(node, "time");
    }
}
