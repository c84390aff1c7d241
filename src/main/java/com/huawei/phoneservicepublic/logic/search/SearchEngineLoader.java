/*
 * Loads search index entries from an XML document and replaces the matching rows of the local
 * search table for one language. buildIndex resets state, parseDocument fills the results list and
 * indexType, and the table is touched only when parsing returns 0. buildIndexFromFile opens a
 * path, returning 1002 if it cannot, and closes the stream after the build. The results list is an
 * instance field shared by every build on the same loader.
 */
package com.huawei.phoneservicepublic.logic.search;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.phoneservicepublic.model.result.ModelItem;
import com.huawei.phoneservicepublic.data.db.SearchDatabaseHelper;
import com.huawei.phoneservicepublic.search.SearchTable;
import com.huawei.phoneservicepublic.util.Logger;
import com.huawei.phoneservicepublic.util.CommonUtils;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 *<p>搜索引擎加载器</p>
 */
public final class SearchEngineLoader {
    /**
     * Entries from the latest parse; buildIndex clears it first.
     */
    private List<ModelItem> results = null; 
    /**
     * Reset to 2 for each build and overwritten by the document's first type element when one is
     * present.
     */
    private int indexType = 2; 
    
    public SearchEngineLoader() {
        results = new ArrayList<ModelItem>(20);
    } 
    
    /**
     * Returns null rather than throwing when the file cannot be opened.
     */
    private static FileInputStream openFile(final String filePath) {
        FileInputStream in = null;
        try {
            in = new FileInputStream(filePath);
        } catch (FileNotFoundException e) {
            if(Logger.isLoggable(Log.INFO)) {
                Log.e("SearchEngine", e.getMessage());
            }
        }
        
        return in;
    }  
    
    /**
     * Returns an empty string for a null node, and keeps it when getNodeValue throws DOMException.
     */
    private static String readNodeText(final Node item) {
        String text = ""; 
        
        if(null == item) {
            return text;
        }
        
        try {
            text = item.getNodeValue(); 
        } catch (DOMException e) {
            if(Logger.isLoggable(Log.INFO)) {
                Log.e("SearchEngine", e.getMessage());
            }
        }
        
        return text;
    } 
    
    /**
     * Returns 0 if any entry is kept, 1005 with no builder, 1003 on an I/O error, and 1004 for
     * malformed XML, a non-numeric type or no usable entries. Each kept entry's file value goes
     * into groupTags.
     */
    private int parseDocument(final InputStream in, final Set<String> groupTags) {
        int ret = 1004; 
        
        DocumentBuilder builder = CommonUtils.createDocumentBuilder("SearchEngine");
        if(null == builder) {
            return 1005;
        } 
        
        Document xmlDocument = null; 
        try {
            xmlDocument = builder.parse(in);
        } catch (SAXException e) {
            if(Logger.isLoggable(Log.INFO)) {
                Log.e("SearchEngine", e.getMessage());
            }          
            return ret;
        } catch (IOException e) {
            if(Logger.isLoggable(Log.INFO)) {
                Log.e("SearchEngine", e.getMessage());
            }          
            return 1003;
        } 
        
        Element root = xmlDocument.getDocumentElement(); 
        
        NodeList typeNodeList = root.getElementsByTagName("type"); 
        if(typeNodeList.getLength() > 0) {
            try {
                // For example, a type text of "3" stamps every entry of this parse with 3, while
                // "x" aborts the whole parse with 1004.
                indexType = Integer.valueOf(typeNodeList.item(0).getTextContent());
            } catch (DOMException | NumberFormatException e) {
                if(Logger.isLoggable(Log.INFO)) {
                    Log.e("SearchEngine", e.getMessage());
                }  
                return ret;
            }
        }

        //读取key、file和position字段
        NodeList itemList = root.getElementsByTagName("indexItem");
        final int count = itemList.getLength();
        
        for(int index = 0; index < count; ++ index) {
            // The key, file and position children become name, category and description; other
            // children are ignored.
            ModelItem result = new ModelItem(indexType); 
            
            NodeList attrList = itemList.item(index).getChildNodes();
            final int attrCount = attrList.getLength();
            
            for(int j = 0; j < attrCount; ++j) {
                Node attrItem = attrList.item(j);
                if("key".equals(attrItem.getNodeName())) {
                    result.setName(readNodeText(attrItem.getFirstChild()));
                } else if("file".equals(attrItem.getNodeName())) {
                    result.setCategory(readNodeText(attrItem.getFirstChild()));
                } else if("position".equals(attrItem.getNodeName())) {
                    if(null != attrItem.getFirstChild()) {
                        result.setDescription(readNodeText(attrItem.getFirstChild()));
                    }
                }                
            } 
            
            // Items lacking a key or file are skipped, so a document where every item lacks one
            // returns 1004.
            if(TextUtils.isEmpty(result.getName()) || TextUtils.isEmpty(result.getCategory())) {
                continue;
            }
            this.results.add(result);
            groupTags.add(result.getCategory());          
        }
        
        if(results.size() > 0) {
            ret = 0;
        }  
        
        return ret;
    } 
    
    /**
     * A null or empty lang becomes "zh". Returns 0 only if ensureTable, deleteByType and
     * insertResults all succeed; a failure in any of them leaves -1, and a nonzero parse code is
     * returned as is.
     */
    public int buildIndex(final InputStream in, final Context context, String lang) { 
        int ret = -1; 
        if(null == lang || lang.isEmpty()) {
            lang = "zh";
        } 

        indexType = 2;
        results.clear();
        
        final int parseResult = parseDocument(in, new HashSet<String>(20));
        
        if(0 == parseResult) {
            SearchDatabaseHelper helper = new SearchDatabaseHelper(context); 
            if(SearchTable.ensureTable(helper)) {
                // The index is dropped before the bulk delete and insert, and rebuilt after a
                // successful delete whatever the insert returns.
                SearchTable.dropIndex(helper);  
                if(SearchTable.deleteByType(helper, indexType, lang)) {
                    if(SearchTable.insertResults(helper, results, lang)) {
                        ret = 0;
                    } 
                    
                    SearchTable.createIndex(helper); 
                } 
            }  
        } else {
            ret = parseResult;
        }

        return ret;
    } 

    public int buildIndexFromFile(final String filePath, final Context context, String lang) {
        int ret = 0;
        if(null == lang || lang.isEmpty()) {
            lang = "zh";
        }
      
        FileInputStream in = openFile(filePath);
        
        //打开索引文件失败
        if(null == in) {
            return 1002;
        } 
        
        // The finally block closes the stream even if buildIndex throws; a close error is only
        // logged and leaves the returned code unchanged.
        try {
            ret = buildIndex(in, context, lang);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                if(Logger.isLoggable(Log.INFO)) {
                    Log.e("SearchEngine", e.getMessage());
                }
            }
        } 
        
        return ret;
    }
}
