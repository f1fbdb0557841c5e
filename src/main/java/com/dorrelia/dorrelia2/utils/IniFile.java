package com.dorrelia.dorrelia2.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IniFile {
    private Map<String,Section> sections = new LinkedHashMap<>();
    private File file = null;
    private String line_separator = System.lineSeparator();
    private String charSet = "UTF-8";

    public class Section{
        private String name;
        private Map<String,Object> values = new LinkedHashMap<>();

        public String getName(){
            return name;
        }
        public void setName(String name){
            this.name = name;
        }
        public void set(String key,Object value){
            values.put(key, value);
        }
        public Object get(String key){
            return values.get(key);
        }
        public Map<String,Object> getValues(){
            return values;
        }
    }

    public IniFile(){
    }
    public IniFile(File file){
        this.file = file;
        initFromFile(file);
    }

    public IniFile(InputStream istream){
        initFromInputStream(istream);
    }

    public void setLineSeparator(String separator){
        line_separator = separator;
    }

    public void setCharSet(String charSet){
        this.charSet = charSet;
    }
    public void set(String sectionName, String key, Object value){
        Section section = sections.get(sectionName);
        if(section==null){
            section = new Section();
        }
        section.setName(sectionName);
        section.set(key, value);
        sections.put(sectionName, section);
    }
    public Section get(String sectionName){
        return sections.get(sectionName);
    }
    public Object get(String sectionName, String key){
        return get(sectionName, key, null);
    }
    public Object get(String sectionName, String key, String defaultValue){
        Section section = sections.get(sectionName);
        if(section!=null){
            Object obj = section.get(key);
            if(obj==null||obj.toString().trim().equals("")){
                return defaultValue;
            }
            return obj;
        }
        return defaultValue;
    }
    public void remove(String sectionName){
        sections.remove(sectionName);
    }
    public void remove(String sectionName, String key){
        Section section = sections.get(sectionName);
        if(section!=null){
            section.getValues().remove(key);
        }
    }

    public void load(File file){
        this.file =file;
        initFromFile(file);
    }
    public void load(InputStream istream){
        initFromInputStream(istream);
    }
    public void save(OutputStream outstream){
        try {
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(outstream,charSet));
            saveConfig(bw);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
    public void save(File file) throws IOException {
        try {
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file),charSet));
            saveConfig(bw);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }
    public void save() throws IOException {
        save(file);
    }

    private void initFromInputStream(InputStream istream){
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(istream,charSet));
            toIniFile(br);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
    private void initFromFile(File file){
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file),charSet));
            toIniFile(br);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void toIniFile(BufferedReader br) {
        Section section = null;
        Pattern p = Pattern.compile("^\\[.*\\]$");
        String line = null;
        try{
            while((line=br.readLine())!=null){
                //如果行是注释行，就跳过
                if(line.startsWith(";")){
                    continue;
                }
                Matcher m = p.matcher(line);
                //如果是節
                if(m.matches()){
                    String secName = line.trim();
                    secName = secName.substring(1,secName.length()-1);
                    section = new Section();
                    section.setName(secName);
                    sections.put(secName, section);
                }else{
                    String[] keyValue = line.split("=", 2);
                    //判断当前行是否为键值对
                    if(section!=null&&keyValue.length==2){
                        section.set(keyValue[0], keyValue[1]);
                    }
                }
            }
        }catch(IOException e){
            e.printStackTrace();
        }finally{
            try{
                br.close();
            }catch(IOException e){
                e.printStackTrace();
            }
        }
    }

    private void saveConfig(BufferedWriter bw){
        if(bw==null){
            return;
        }
        try{
            bw.write("; This is a configuration file for DorreLia 5. Each parameter is configured in the form of key=value.");
            bw.write(line_separator);
            bw.write("; We recommend that you use notepad++ to view and edit this file. Download: https://notepad-plus-plus.org/download");
            bw.write(line_separator);
            bw.write("; Note: To avoid typing errors, use copy-and-paste to fill in the value.");
            bw.write(line_separator);

            Iterator<Entry<String, Section>> it = sections.entrySet().iterator();
            while(it.hasNext()){
                Entry<String, Section> sectionEntry = it.next();
                Section section = sectionEntry.getValue();
                switch (section.getName()){
                    case "General":
                        bw.write(line_separator);
                        bw.write("; General settings");
                        bw.write(line_separator);
                        break;
                    case "Video":
                        bw.write(line_separator);
                        bw.write("; Video settings");
                        bw.write(line_separator);
                        break;
                    case "CameraMode":
                        bw.write(line_separator);
                        bw.write("; Camera mode settings");
                        bw.write(line_separator);
                        bw.write("; When the camera is turned on, the green LED lights up and the camera is in green mode. Double-click the shutter button to switch to the blue mode and the blue LED will light up.");
                        bw.write(line_separator);
                        break;
                    case "ProductInfoDoNotEdit":
                        bw.write(line_separator);
                        bw.write("; Note: Inner product info, DO NOT EDIT!");
                        bw.write(line_separator);
                        break;
                    default:
                        break;
                }
                //写节名
                bw.write("[" + section.getName() + "]");
                bw.write(line_separator);
                Iterator<Entry<String, Object>> itValue = section.getValues().entrySet().iterator();
                while(itValue.hasNext()){
                    Entry<String, Object> valueEntry = itValue.next();
                    switch (valueEntry.getKey()){
                        case "GreenMode":
                            bw.write("; Green mode video resolution.");
                            bw.write(line_separator);
                            bw.write("; Available values:  [4k@30fps(XV) | [4k@30fps | 2.7k@50fps | 1440p@60fps | 1080p@120fps | 1080p@60fps(XV) | 1080p@60fps]");
                            bw.write(line_separator);
                            bw.write("; Default value: 1080p@60fps(XV)");
                            bw.write(line_separator);
                            break;
                        case "BlueMode":
                            bw.write("; Blue mode video resolution. Note: 1440p@60fps is native 4:3.");
                            bw.write(line_separator);
                            bw.write("; Available values:[4k@30fps(XV) | [4k@30fps | 2.7k@50fps | 1440p@60fps | 1080p@120fps | 1080p@60fps(XV)| 1080p@60fps]");
                            bw.write(line_separator);
                            bw.write("; Default value: 1080p@60fps(XV)");
                            bw.write(line_separator);
                            break;
                        case "VideoQuality":
                            bw.write("; Video quality. [1]:High; [2]:Medium; [3]:Low.");
                            bw.write(line_separator);
                            bw.write("; Available values: [1,2,3]");
                            bw.write(line_separator);
                            bw.write("; Default value: [1]");
                            bw.write(line_separator);
                            break;
                        case "LoopRecordingInterval":
                            bw.write("; Loop recording interval. [0]:OFF; [1]:1 minute; [3]:3 minutes; [5]:5 minutes.");
                            bw.write(line_separator);
                            bw.write("; Available values: [0,1,3,5]");
                            bw.write(line_separator);
                            bw.write("; Default value: [0]");
                            bw.write(line_separator);
                            break;
                        case "AutoRecording":
                            bw.write("; Auto recording switch. [0]:OFF; [1]:ON.");
                            bw.write(line_separator);
                            bw.write("; Available values: [0,1]");
                            bw.write(line_separator);
                            bw.write("; Default value: [0]");
                            bw.write(line_separator);
                            break;
                        case "CameraTime":
                            bw.write("; Camera time. Format: <Year>-<Month>-<Day> <Hour>:<Minute>:<Second>");
                            bw.write(line_separator);
                            break;
                        case "DateStamp":
                            bw.write("; Date stamp switch. [0]:OFF; [1]:Date; [2]:Date&Time");
                            bw.write(line_separator);
                            bw.write("; Available values: [0,1,2]");
                            bw.write(line_separator);
                            bw.write("; Default value: [0]");
                            bw.write(line_separator);
                            break;
                        case "LogoStamp":
                            bw.write("; Logo stamp switch. [0]:OFF; [1]:ON.");
                            bw.write(line_separator);
                            bw.write("; Available values: [0,1]");
                            bw.write(line_separator);
                            bw.write("; Default value: [1]");
                            bw.write(line_separator);
                            break;
                        case "ImageFlip":
                            bw.write("; Image flip switch. [0]:OFF; [1]:ON.");
                            bw.write(line_separator);
                            bw.write("; Available values: [0,1]");
                            bw.write(line_separator);
                            bw.write("; Default value: [0]");
                            bw.write(line_separator);
                            break;
                        case "Saturation":
                            bw.write("; Saturation level. The higher the value, the higher the saturation.");
                            bw.write(line_separator);
                            bw.write("; Available values: [1,2,3]");
                            bw.write(line_separator);
                            bw.write("; Default value: [2]");
                            bw.write(line_separator);
                            break;
                        case "Exposure":
                            bw.write("; Exposure level. The higher the value, the higher the exposure.");
                            bw.write(line_separator);
                            bw.write("; Available values: [1,2,3,4,5,6,7,8,9,10,11,12,13]");
                            bw.write(line_separator);
                            bw.write("; Default value: [7]");
                            bw.write(line_separator);
                            break;
                        case "Contrast":
                            bw.write("; Contrast level. The higher the value, the higher the contrast.");
                            bw.write(line_separator);
                            bw.write("; Available values: [1,2,3]");
                            bw.write(line_separator);
                            bw.write("; Default value: [2]");
                            bw.write(line_separator);
                            break;
                        case "Sharpness":
                            bw.write("; Sharpness level. The higher the value, the higher the sharpness.");
                            bw.write(line_separator);
                            bw.write("; Available values: [1,2,3]");
                            bw.write(line_separator);
                            bw.write("; Default value: [2]");
                            bw.write(line_separator);
                            break;
                        case "VolumeLevel":
                            bw.write("; Volume level. [1]:Low; [2]:Medium; [3]:High.");
                            bw.write(line_separator);
                            bw.write("; Available values: [1,2,3]");
                            bw.write(line_separator);
                            bw.write("; Default value: [1]");
                            bw.write(line_separator);
                            break;
                        case "MeteringMode":
                            bw.write("; Metering mode. [1]: Center-weighted metering; [2]:Average metering; [3]: Spot metering.");
                            bw.write(line_separator);
                            bw.write("; Available values: [1,2,3]");
                            bw.write(line_separator);
                            bw.write("; Default value: [2]");
                            bw.write(line_separator);
                            break;
                        case "WhiteBalance":
                            bw.write("; White balance. [1]:Auto, [2]:Daylight, [3]:Cloudy, [4]:Tungsten, [5]:Fluorescent");
                            bw.write(line_separator);
                            bw.write("; Available values: [1,2,3,4,5]");
                            bw.write(line_separator);
                            bw.write("; Default value: [1]");
                            bw.write(line_separator);
                            break;
                        case "LowLightImageEnhancement":
                            bw.write("; Low Light Image Enhancement. [0]:OFF; [1]:ON.");
                            bw.write(line_separator);
                            bw.write("; Available values: [0,1]");
                            bw.write(line_separator);
                            bw.write("; Default value: [1]");
                            bw.write(line_separator);
                            break;
                        case "DistortionCorrection":
                            bw.write("; Distortion correction switch. [0]:OFF; [1]:On.");
                            bw.write(line_separator);
                            bw.write("; Available values: [0,1]");
                            bw.write(line_separator);
                            bw.write("; Default value: [0]");
                            bw.write(line_separator);
                            break;
                        case "PowerSavingMode":
                            bw.write("; Power saving mode. [0]:OFF; [1]:1 minute; [3]:3 minutes; [5]:5 minutes.");
                            bw.write(line_separator);
                            bw.write("; Available values: [0,1,3,5]");
                            bw.write(line_separator);
                            bw.write("; Default value: [3]");
                            bw.write(line_separator);
                            break;
                        case "PowerSupplyFreqency":
                            bw.write("; AC Power supply frequency or light source frequency. The frequency of the electrical system varies by country. [1]:50Hz(PAL); [2]60Hz(NTSC).");
                            bw.write(line_separator);
                            bw.write("; Available values: [1,2]");
                            bw.write(line_separator);
                            bw.write("; Default value: [1]");
                            bw.write(line_separator);
                            break;
                        case "Debug":
                            bw.write("; Debug switch. [0]:OFF; [1]:ON.");
                            bw.write(line_separator);
                            bw.write("; Available values: [0,1]");
                            bw.write(line_separator);
                            bw.write("; Default value: [0]");
                            bw.write(line_separator);
                            break;
                        default:
                            break;
                    }
                    //写键名
                    bw.write(valueEntry.getKey());
                    //写 = 号
                    bw.write("=");
                    //写值
                    bw.write(valueEntry.getValue().toString());
                    bw.write(line_separator);
                    bw.write(line_separator);
                }
            }
        }catch(IOException e){
            e.printStackTrace();
        }finally{
            try{
                bw.close();
            }catch(IOException e){
                e.printStackTrace();
            }
        }
    }
}
