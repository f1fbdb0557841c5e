package com.dorrelia.dorrelia2.Data;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One page of the camera's file list, read from the XML that Config.cgi?action=dir answers:
 * a root element holding one &lt;file&gt; element per file (see FileNode) and &lt;amount&gt;, the number
 * of files in this page.
 */
public class FileBrowserModel {

    public static class ModelException extends Exception {
        public ModelException(String message) {
            super(message);
        }
    }

    private final List<FileNode> mFileList = new ArrayList<>();
    private int mAmount;

    public FileBrowserModel(InputStream in) throws ModelException {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new ModelException("file list is not XML: " + e.getMessage());
        }
        Element root = doc.getDocumentElement();
        NodeList files = root.getElementsByTagName("file");
        for (int i = 0; i < files.getLength(); i++) {
            mFileList.add(new FileNode(files.item(i)));
        }
        NodeList amount = root.getElementsByTagName("amount");
        mAmount = mFileList.size();
        if (amount.getLength() > 0) {
            try {
                mAmount = Integer.parseInt(amount.item(0).getTextContent().trim());
            } catch (NumberFormatException e) {
                throw new ModelException("bad amount: " + amount.item(0).getTextContent());
            }
        }
    }

    public List<FileNode> getFileList() {
        return mFileList;
    }

    public int getAmount() {
        return mAmount;
    }

    /**
     * The text of the first child element of that name, or null.
     */
    static String childText(Node node, String name) {
        for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName())) {
                return child.getTextContent().trim();
            }
        }
        return null;
    }
}
