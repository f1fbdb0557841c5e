/*
 * Turns a camera's menu XML into ParameterEntity lists and keeps the camera's current settings in
 * static state. toGetXmlValue parses the text through parse, readCamera, readMenu and
 * readMenuItem, and stores the result in the static menuList1 that getMenuList and getEntity(int)
 * read. setParameterEntityCmd then gives each known menu a numeric command, which getEntity needs
 * in order to find it. setMenuValue fills the static map with values keyed by the same numbers.
 * Because the list and the map are static, every instance and caller shares the latest parse and
 * the latest values.
 */
package com.dorrelia.dorrelia2.IPCamViewer;

import android.util.Log;
import android.util.Xml;

import com.dorrelia.dorrelia2.ScopeCamLiteEntity.OptionItem;
import com.dorrelia.dorrelia2.ScopeCamLiteEntity.ParameterEntity;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MenuUtil {

    /**
     * Current setting per command code, filled by setMenuValue; entries are overwritten on each
     * update and never removed in this class, so a value stays until it is replaced.
     */
    private static Map<Integer,Object> map = new HashMap<>();

    /**
     * Passed to each require call; null means the namespace is not checked, which matches
     * namespace processing being turned off in parse.
     */
    private String ns = null;// Namespace

    /**
     * Written only by readCamera and read nowhere in this class.
     */
    private String version = null;

    /**
     * Most recent successful parse result, shared by all instances and read by getMenuList and
     * getEntity(int).
     */
    private static List<ParameterEntity> menuList1;

    /**
     * Parses the camera menu XML; returns null if it cannot be read or parsed.
     */
    public List<ParameterEntity> toGetXmlValue(String str) {
        InputStream inputStream = null;
        List<ParameterEntity> menuList = null;
        try {
            // Java always supports UTF-8, so this catch is not expected to run.
            inputStream = new ByteArrayInputStream(str.getBytes("UTF-8"));
        } catch (IOException e) {
            return null;
        }
        try {
            // Both the local and the static list are assigned only after parse returns, so on an
            // exception this method returns null while getMenuList still gives the previous list.
            menuList = menuList1 = parse(inputStream);
            Log.e("menuList1----",menuList1.size()+"");
        } catch (IOException e) {
            return null;
        } catch (XmlPullParserException e) {
            return null;
        } finally {
            try {
                // The stream was already closed inside parse; closing a ByteArrayInputStream again
                // has no effect, so this does not throw in practice.
                inputStream.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return menuList;
    }

    /**
     * Returns null until toGetXmlValue has succeeded at least once.
     */
    public static List<ParameterEntity> getMenuList() {
        return menuList1;
    }

    /**
     * Construction parser.
     */
    private List<ParameterEntity> parse(InputStream in)
            throws XmlPullParserException, IOException {
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
            // A null encoding lets the parser detect the encoding from the input.
            parser.setInput(in, null);
            // Moves past the prolog and whitespace to the root start tag, which readCamera
            // requires to be camera or it throws.
            parser.nextTag();
            return readCamera(parser);
        } finally {
            in.close();
        }
    }

    /**
     * Reads the children of camera until camera's own end tag. Each menu and version child is
     * consumed fully by its helper, and anything else by skip, so the next END_TAG the loop sees
     * belongs to camera. For example, <camera><version>1</version><menu
     * title="EV">…</menu><x/></camera> yields one entity and sets version to "1".
     */
    private List<ParameterEntity> readCamera(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        List<ParameterEntity> entries = new ArrayList<ParameterEntity>();

        parser.require(XmlPullParser.START_TAG, ns, "camera");
        while (parser.next() != XmlPullParser.END_TAG) {//解析数据 先判断event时间是END_TAG 还是START_TAG
            if (parser.getEventType() != XmlPullParser.START_TAG) {//如果不是START_TAG
                continue;
            }
            String name = parser.getName();//获取标记的名字
            if (name.equals("menu")) {
                entries.add(readMenu(parser));
            } else if (name.equals("version")) {
                version = readVersion(parser);
            } else {
                skip(parser);
            }
        }
        return entries;
    }

    /**
     * Builds one entity named by the menu's title attribute (null if that attribute is absent),
     * with one OptionItem per item child in document order. A menu with no items gets an empty
     * list, not null.
     */
    private ParameterEntity readMenu(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        parser.require(XmlPullParser.START_TAG, ns, "menu");
        String title = parser.getAttributeValue(null, "title");
        ParameterEntity entity = new ParameterEntity();
        entity.setName(title);
        List<OptionItem> menuList = new ArrayList<OptionItem>();
        while (parser.next() != XmlPullParser.END_TAG){
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (name.equals("item")) {
                menuList.add(readMenuItem(parser));
            } else {
                skip(parser);
            }
        }
        entity.setMenuList(menuList);
        return entity;
    }

    /**
     * The id attribute becomes the option's id and the element text becomes its index, so <item
     * id="A">Auto</item> gives id A and index Auto. The closing require throws if the item holds
     * child elements instead of plain text.
     */
    private OptionItem readMenuItem(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "item");
        String id = parser.getAttributeValue(null, "id");
        String index = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "item");
        OptionItem entity = new OptionItem();
        entity.setIndex(index);
        entity.setId(id);
        return entity;
    }

    /**
     * Advances past the start tag. If text follows, it is taken and the parser moves on to the end
     * tag. For an empty element such as <item id="x"/>, the next event is already END_TAG, so the
     * result is the empty string and the callers' END_TAG checks still pass.
     */
    private String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        String result = "";
        if (parser.next() == XmlPullParser.TEXT) {
            result = parser.getText();
            parser.nextTag();
        }
        return result;
    }

    /**
     * Skips the current start tag together with all of its nested content.
     */
    private void skip(XmlPullParser parser)
            throws XmlPullParserException, IOException {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        // Depth counts the elements still open, starting from the one being skipped. For
        // <a><b/></a> it goes 1, 2, 1, 0 and stops with the parser on </a>, so the caller's loop
        // carries on after it.
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    private String readVersion(XmlPullParser parser) throws IOException, XmlPullParserException {
        parser.require(XmlPullParser.START_TAG, ns, "version");
        String v = readText(parser);
        parser.require(XmlPullParser.END_TAG, ns, "version");
        return v;
    }

    /**
     * Gives each recognised menu, matched by name ignoring case, the numeric command string that
     * getEntity searches for and that setMenuValue uses as map keys. Unmatched menus keep their
     * cmd. BRIGHTNESS also gets a fixed option list, and LensOpt gets a filtered copy of its
     * options. The list is changed in place.
     */
    public static void setParameterEntityCmd(List<ParameterEntity> menuList){

        for (int i=0; i < menuList.size(); i++) {
            ParameterEntity e = menuList.get(i);
            if (e.getName().equalsIgnoreCase("AWB")) {
                menuList.get(i).setCmd(String.valueOf(8008));
            } else if (e.getName().equalsIgnoreCase("EV")) {
                menuList.get(i).setCmd(String.valueOf(2005));
            } else if (e.getName().equalsIgnoreCase("CONTRAST")) {
                menuList.get(i).setCmd(String.valueOf(2020));
            } else if (e.getName().equalsIgnoreCase("Sharpness")) {
                menuList.get(i).setCmd(String.valueOf(8005));
            } else if (e.getName().equalsIgnoreCase("Saturation")) {
                menuList.get(i).setCmd(String.valueOf(8010));
            } else if (e.getName().equalsIgnoreCase("BRIGHTNESS")) {
                menuList.get(i).setCmd(String.valueOf(8016));
                // Replaces the parsed options with eleven fixed ones, where j from 0 to 10 gives
                // id and index 0, 10, … 100.
                List<OptionItem> menuList1 = new ArrayList<>();
                for (int j=0; j <= 10; j++) {
                    OptionItem oi = new OptionItem();
                    oi.setId(j*10+"");
                    oi.setIndex(j*10+"");
                    menuList1.add(oi);
                }
                menuList.get(i).setMenuList(menuList1);
            } else if (e.getName().equalsIgnoreCase("SHUTTER SPEED")) {
                menuList.get(i).setCmd(String.valueOf(8006));
            } else if (e.getName().equalsIgnoreCase("Metering Mode")) {
                menuList.get(i).setCmd(String.valueOf(8004));
            } else if (e.getName().equalsIgnoreCase("FLIP")) {
                menuList.get(i).setCmd(String.valueOf(2023));
            } else if (e.getName().equalsIgnoreCase("VIDEO RESOLUTION")) {
                menuList.get(i).setCmd(String.valueOf(2019));
            } else if (e.getName().equalsIgnoreCase("iso")) {
                menuList.get(i).setCmd(String.valueOf(8007));
            } else if (e.getName().equalsIgnoreCase("AutoPowerOff")) {
                menuList.get(i).setCmd(String.valueOf(3007));
            } else if (e.getName().equalsIgnoreCase("LOOPING VIDEO")) {
                menuList.get(i).setCmd(String.valueOf(2003));
            } else if (e.getName().equalsIgnoreCase("FLICKER")) {
                menuList.get(i).setCmd(String.valueOf(8012));
            } else if (e.getName().equalsIgnoreCase("LowBatRemind")) {
                menuList.get(i).setCmd(String.valueOf(8019));
            } else if (e.getName().equalsIgnoreCase("datelogoStamp")) {
                menuList.get(i).setCmd(String.valueOf(2008));
            } else if (e.getName().equalsIgnoreCase("RecVolume")) {
                menuList.get(i).setCmd(String.valueOf(2007));
            } else if (e.getName().equalsIgnoreCase("FlashBack")) {
                menuList.get(i).setCmd(String.valueOf(8014));
            } else if (e.getName().equalsIgnoreCase("LensOpt")) {
                // drop the "NOSET" option
                List<OptionItem> ml1 = e.getMenuList();
                // Each kept option is copied into a new OptionItem with the same index and id.
                List<OptionItem> ml2 = new ArrayList<>();
                for (int j=0; j < ml1.size(); j++) {
                    if (!ml1.get(j).getId().equals("NOSET")) {
                        OptionItem oi = new OptionItem();
                        oi.setIndex(ml1.get(j).getIndex());
                        oi.setId(ml1.get(j).getId());
                        ml2.add(oi);
                    }
                }
                e.setMenuList(ml2);
                menuList.get(i).setCmd(String.valueOf(2025));
            }

        }
    }

    /**
     * Linear search for the first entity whose cmd equals the decimal text of cmd; entities
     * without a cmd never match. Returns null for a null list or when nothing matches. For
     * example, 2005 finds the EV entity only after setParameterEntityCmd has run on that list.
     */
    public static ParameterEntity getEntity(int cmd, List<ParameterEntity> entityList) {
        ParameterEntity entity = null;
        if (entityList == null) {
            return null;
        }
        for (int i=0; i < entityList.size(); i++) {
            if (String.valueOf(cmd).equals(entityList.get(i).getCmd())) {
                entity = entityList.get(i);
                break;
            }
        }
        return entity;
    }

    /**
     * Same search over the static menuList1, so it finds nothing until toGetXmlValue has run and
     * setParameterEntityCmd has been applied to that list.
     */
    public static ParameterEntity getEntity(int cmd) {
        ParameterEntity entity = null;
        if (menuList1 == null) {
            return null;
        }
        for (int i=0; i < menuList1.size(); i++) {
            if (String.valueOf(cmd).equals(menuList1.get(i).getCmd())) {
                entity = menuList1.get(i);
                break;
            }
        }
        return entity;
    }

    public static Map<Integer, Object> getMenuValues() {
        return map;
    }

    /**
     * Each string is tested against the setting keys in order by substring match. The first key
     * that matches stores everything after the first '=' under that setting's code. A string with
     * no '=' is stored whole, because indexOf returns -1 and the substring then starts at 0.
     * Strings that match no key are ignored. For example, Camera.Menu.EV=+0.3 stores +0.3 under
     * 2005.
     */
    public static void setMenuValue(String[] menuValues) {

        for (String menuValue : menuValues) {

            if (menuValue.contains("Camera.Menu.AWB")) {                    // AWB
                map.put(8008, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.EV")) {              // EV
                map.put(2005, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.Contrast")) {        // CONTRAST
                map.put(2020, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.Sharpness")) {       // SHARPNESS
                map.put(8005, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.ISO")) {             // ISO
                map.put(8007, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.Saturation")) {      // SATURATION
                map.put(8010, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.Shutter")) {         // SHUTTER
                String shutter = menuValue.substring(menuValue.indexOf("=") + 1);
                // A shutter value of 0 is stored as SHUTTER_AUTO. A value with a doubled slash
                // loses its first slash, so 1//30 becomes 1/30.
                if (shutter.equalsIgnoreCase("0")) {
                    shutter = "SHUTTER_AUTO";
                    map.put(8006, shutter);
                } else {
                    if (shutter.contains("//")) {
                        shutter = shutter.replaceFirst("/", "");
                    }
                    map.put(8006, shutter);
                }

            } else if (menuValue.contains("Camera.Menu.MeteringMode")) {    // METERING_MODE
                map.put(8004, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.Flip")) {            // FLIP
                map.put(2023, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.VideoPreRecord")) {  // PRE_RECORD
                map.put(1004, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.VideoRes")) {        // VIDEO_RESOLUTION
                map.put(2019, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.AutoPowerOff")) {    // AUTO_POWER_OFF
                map.put(3007, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.LoopingVideo")) {    // LOOPING_VIDEO
                map.put(2003, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.Language")) {        // LANGUAGE
                map.put(3008, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.FWversion")) {       // FW_VERSION
                map.put(3012, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.Flicker")) {         // FLICKER
                map.put(8012, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.datelogoStamp")) {   // DATE_LOGO_STAMP
                map.put(2008, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.Brightness")) {      // BRIGHTNESS
                map.put(8016, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.AutoRec")) {         // AUTO_REC
                map.put(2012, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.SDInfo")) {         // SD INFO
                map.put(3024, menuValue.substring(menuValue.indexOf("=") + 1));
            }  else if (menuValue.contains("Camera.Menu.FlashBack")) {         // FLASH BACK
                map.put(8014, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.LowBatRemind")) {         // LOW BATTERY REMIND
                map.put(8019, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.datelogoStamp")) {
                map.put(3112, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.RecVolume")) {         // RECORD VOLUME
                map.put(2007, menuValue.substring(menuValue.indexOf("=") + 1));
            } else if (menuValue.contains("Camera.Menu.LensOpt")) {         // LensOpt
                map.put(2025, menuValue.substring(menuValue.indexOf("=") + 1));
            }
        }

    }

}
