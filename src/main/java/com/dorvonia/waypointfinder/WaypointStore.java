/*
 * Stores waypoints and atlas records as line-based text in the app's external-storage folder, zips
 * downloaded map folders into the map library folder, and plans tile downloads around a point.
 * Tile planning starts in getTileRanges, which calls getTileIndex (toMercator, toTileXY,
 * toTileIndex, buildTileMap) for two corners per zoom. expandTiles then turns each range into
 * single tiles, and startDownload hands them to a DownloadMapTask whose progress dialog gets a
 * CancelTaskListener. Waypoint lines are ';'-separated key,value pairs, and atlas lines add a
 * "name:" prefix; the save methods write the formats the load methods parse. The class holds no
 * fields, so all shared state lives in those files.
 */
package com.dorvonia.waypointfinder;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.osmdroid.api.IGeoPoint;
import org.osmdroid.tileprovider.constants.OpenStreetMapTileProviderConstants;

public class WaypointStore {

    /**
     * Web Mercator ground resolution in metres per pixel for 256-pixel tiles: at zoom 0 it is
     * 2π·6378137/256 ≈ 156543.03, and it halves at each level, so zoom 13 gives about 19.11.
     */
    private double getResolution(int zoom) // returns resolution of a given zoom level
    {
        double initialResolution = 2 * Math.PI * 6378137 / 256;
        return initialResolution / Math.pow(2, zoom);
    }

    /**
     * Spherical Web Mercator projection to metres, returned as a two-element list of Double with x
     * first; for example, latitude 0 and longitude 180 give x ≈ 20037508.34 (the origin shift,
     * π·6378137) and y = 0.
     */
    private List toMercator(double latitude, double longitude)//converts lat/lon to mercator coordinates
    {
        //returns a list holding the mercator x and y
        double originShift = 2 * Math.PI * 6378137 / 2.0;
        // 20037508.342789244
        double my = Math.log(Math.tan((90 + latitude) * Math.PI / 360)) / (Math.PI / 180);
        // my is first in degree-like units, so it is scaled to metres the same way as longitude.
        my = originShift * my / 180.0;
        double mx = originShift * longitude / 180.0;
        List list = new ArrayList();
        list.add(mx);
        list.add(my);
        return list;
    }

    /**
     * Takes pixel coordinates as produced by toTileXY, not tile numbers, and gives the 256-pixel
     * tile holding each with ceil(p/256)-1: pixel 513 gives tile 2, while pixel 512, on a
     * boundary, gives tile 1.
     */
    private List toTileIndex(int tx, int ty) {
        double d1 = Math.ceil((double) tx / 256) - 1;
        double d2 = Math.ceil((double) ty / 256) - 1;
        Integer i1 = Double.valueOf(d1).intValue();
        Integer i2 = Double.valueOf(d2).intValue();
        List list = new ArrayList();
        list.add(i1);
        list.add(i2);
        return list;
    }

    /**
     * Turns each range map (xmin, xmax, ymin, ymax, z) into one x/y/z map per tile, with inclusive
     * bounds; x 10..11 with y 5..5 yields (10,5) and (11,5), and a range with xmin above xmax
     * yields nothing.
     */
    private List expandTiles(List tiles) {
        List expand = new ArrayList();

        Integer i, j, z;
        for (Iterator iter = tiles.iterator(); iter.hasNext(); ) {
            HashMap hashMap = (HashMap) iter.next();

            z = (Integer) hashMap.get("z");
            // The <= compares unboxed int values, so the Integer bounds compare by number, not by
            // reference.
            for (i = (Integer) hashMap.get("xmin"); i <= (Integer) hashMap.get("xmax"); i++) {
                for (j = (Integer) hashMap.get("ymin"); j <= (Integer) hashMap.get("ymax"); j++) {
                    HashMap map = new HashMap();
                    map.put("x", i);
                    map.put("y", j);
                    map.put("z", z);
                    expand.add(map);
                }
            }
        }
        return expand;
    }

    /**
     * Builds one tile range for each zoom from 13 through 16, so four ranges, each covering a box
     * of ±0.0225 degrees in latitude and longitude around the point. Each zoom step halves the
     * resolution, roughly doubling the tiles per axis.
     */
    private List getTileRanges(IGeoPoint point) {
        //get the lat/lon with offsets

        Double offsetLat = 0.0225;
        Double offsetLon = 0.0225;

        List tileRanges = new ArrayList();

        int maxZoom = 16;
        int minZoom = 13;

        for (int zoom = minZoom; zoom <= maxZoom; zoom++) {
            Map min = getTileIndex(point.getLatitude() - offsetLat, point.getLongitude() - offsetLon, zoom);
            Map max = getTileIndex(point.getLatitude() + offsetLat, point.getLongitude() + offsetLon, zoom);

            HashMap range = new HashMap();
            range.put("xmin", min.get("x"));
            range.put("xmax", max.get("x"));
            // buildTileMap numbers y from the top, so the northern (max) corner has the smaller y
            // and the southern (min) corner the larger; x still grows eastward.
            range.put("ymin", max.get("y"));
            range.put("ymax", min.get("y"));
            range.put("z", zoom);
            tileRanges.add(range);
        }
        return tileRanges;
    }

    /**
     * Chains projection, pixel conversion, tile lookup and y flip, and the returned map holds only
     * "x" and "y". At latitude 0, longitude 0, zoom 13 the pixels are 1048576 each, the tile is
     * 4095, and the flipped y is 8191-4095 = 4096.
     */
    private Map getTileIndex(double la, double lo, int zoom) {
        List coords = toMercator(la, lo);
        List pixels = toTileXY((Double) coords.get(0), (Double) coords.get(1), zoom);
        List tileIndex = toTileIndex((Integer) pixels.get(0), (Integer) pixels.get(1));
        return buildTileMap((Integer) tileIndex.get(0), (Integer) tileIndex.get(1), zoom);
    }

    private Map buildTileMap(int x, int y, int zoom) {
        HashMap tile = new HashMap();
        tile.put("x", x);
        // Flips the bottom-origin tile row into top-origin numbering: zoom 13 has 8192 rows, so
        // row 5000 becomes 8191-5000 = 3191.
        tile.put("y", Double.valueOf(Math.pow(2, zoom) - 1 - y).intValue());
        return tile;
    }

    /**
     * Writes one zip entry named by the file's canonical path relative to rootPath, skipping the
     * separator after the root: root /a/atlas and file /a/atlas/13/4000/3191.png give
     * "13/4000/3191.png". The file must lie under rootPath, or the substring comes out wrong or
     * throws. The input stream is closed even when writing fails.
     */
    protected static void addFileToZip(File rootPath, File file, ZipOutputStream zipOutputStream) throws IOException {
        FileInputStream fileInputStream = new FileInputStream(file);
        try {
            String relativePath = file.getCanonicalPath().substring(rootPath.getCanonicalPath().length() + 1, file.getCanonicalPath().length());
            ZipEntry zipEntry = new ZipEntry(relativePath);
            zipOutputStream.putNextEntry(zipEntry);

            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 only at end of file, which ends the loop.
            while ((length = fileInputStream.read(buffer)) >= 0) {
                zipOutputStream.write(buffer, 0, length);
            }
            zipOutputStream.closeEntry();
        } finally {
            fileInputStream.close();
        }
    }

    /**
     * Walks depth-first, appending each entry to fileList before descending, so a directory comes
     * before its contents. listFiles returns null when dir is not a readable directory; the loop
     * then throws NullPointerException, which zipAtlas catches.
     */
    protected static void listFilesRecursive(File dir, List fileList) {
        File[] files = dir.listFiles();

        for (File f : files) {
            fileList.add(f);
            if (f.isDirectory())
                listFilesRecursive(f, fileList);
        }
    }

    /**
     * Writes <zipFileName>.zip into the map library's folder, creating it first. Only regular
     * files are added, and directories appear only through entry paths. Errors are printed, not
     * thrown.
     */
    protected static void zipFiles(File rootPath, List fileList, String zipFileName) {

        try {
            // mkdirs is needed because FileOutputStream does not create missing parent folders; an
            // existing zip of the same name is truncated and replaced.
            OpenStreetMapTileProviderConstants.OSMDROID_PATH.mkdirs();
            String zipSdCardPath = OpenStreetMapTileProviderConstants.OSMDROID_PATH.getAbsolutePath() + "/" + zipFileName + ".zip";
            FileOutputStream fileOutputStream = new FileOutputStream(zipSdCardPath);
            ZipOutputStream zipOutputStream = new ZipOutputStream(fileOutputStream);

            try {
                for (Iterator iterator = fileList.iterator(); iterator.hasNext(); ) {
                    File file = (File) iterator.next();
                    if (!file.isDirectory()) {
                        addFileToZip(rootPath, file, zipOutputStream);
                    }
                }
            } finally {
                // Closing the zip stream writes the archive's central directory, so it must come
                // first; it also closes the file stream beneath it.
                zipOutputStream.close();
                fileOutputStream.close();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one line "<name>.zip:center_lat,<lat>;center_long,<lon>", such as
     * "lake.zip:center_lat,47.5;center_long,8.25", which is the format loadAtlases parses. The
     * ".zip" suffix lets the key match a zip file name in the map library folder, which
     * loadAtlases checks. Repeated calls for one name add repeated lines, and loadAtlases keeps
     * the last.
     */
    void writeAtlasInfo(String atlasName, double latitude, double longitude) { // write atlas info to app dir
        try {
            (new File(Environment.getExternalStorageDirectory(), "Android/data/com.dorvonia.waypointfinder/")).mkdirs();
            BufferedWriter theWriter = new BufferedWriter(new FileWriter(new File(Environment.getExternalStorageDirectory(), "Android/data/com.dorvonia.waypointfinder/atlasinfo.txt"), true));
            String params = atlasName + ".zip";
            params += ":center_lat," + latitude;
            params += ";center_long," + longitude;
            theWriter.write(params);
            theWriter.write("\n");

            theWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Zips every regular file under the directory at path atlas into <atlasName>.zip, with entry
     * names relative to that directory; failures are only printed.
     */
    void zipAtlas(String atlas, String atlasName) {
        try {
            File directoryToZip = new File(atlas);
            List fileList = new ArrayList();
            listFilesRecursive(directoryToZip, fileList);
            zipFiles(directoryToZip, fileList, atlasName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts Mercator metres to pixel coordinates at the zoom, not tile numbers; toTileIndex
     * does that step.
     */
    private List toTileXY(double mercatorX, double mercatorY, int zoom) {
        //converts mercator coordinates to tile x/y for this zoom level

        double res = getResolution(zoom);

        // Adding the origin shift moves the origin to the map's south-west corner, so values are
        // non-negative and y grows northward; intValue drops the fraction.
        int x = Double.valueOf((mercatorX + 20037508.342789244)/res).intValue(); //originShift
        int y = Double.valueOf((20037508.342789244 + mercatorY)/res).intValue(); //originShift

        List list = new ArrayList();
        list.add(x);
        list.add(y);
        return list;
    }

    /**
     * Deletes children before their directory because File.delete fails on a non-empty directory;
     * delete results are ignored, and a missing path does nothing.
     */
    static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                for (File child : fileOrDirectory.listFiles()) {
                    deleteRecursive(child);
                }
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * Each stored field goes to the waypoint field of the same name, picture_names to pictureNames.
     */
    private Waypoint parseWaypoint(Map line) {
        Waypoint waypoint = new Waypoint((String) line.get("waypointName"));
        waypoint.setTimeStamp((String) line.get("timeStamp"));
        // Double.valueOf throws NumberFormatException on "" or non-numeric text and
        // NullPointerException when the key is absent; loadWaypoints catches neither.
        waypoint.setLongitude(Double.valueOf((String) line.get("longitude")));
        waypoint.setLatitude(Double.valueOf((String) line.get("latitude")));
        waypoint.setAccuracy(Double.valueOf((String) line.get("accuracy")));
        waypoint.setAltitude(Double.valueOf((String) line.get("altitude")));
        // Satellites stay unset when the stored text is empty or "null", the text that string
        // concatenation writes for a null value in the save methods; an absent key makes the
        // equals call throw NullPointerException.
        if (!((String) line.get("satellites")).equals("") && !((String) line.get("satellites")).equals("null")) {
            waypoint.setSatellites(Integer.valueOf((String) line.get("satellites")));
        }
        waypoint.setNotes((String) line.get("notes"));
        waypoint.setPictureNames((String) line.get("picture_names"));
        return waypoint;
    }

    /**
     * Returns null when location is null. Otherwise it returns a waypoint built from the fix,
     * named "Waypoint <i>" when name is null, with empty notes and the current time as its
     * timestamp.
     */
    protected Waypoint createWaypoint(String name, Location location, int i) {
        Waypoint wpt = new Waypoint(name);
        if (location != null) {
            // The pattern holds no ',' or ';', so the timestamp survives the save format.
            SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy_HH:mm");
            wpt.setName(name == null ? "Waypoint "+ i : name);
            wpt.setLatitude(location.getLatitude());
            wpt.setLongitude(location.getLongitude());
            wpt.setNotes("");
            wpt.setAccuracy(location.getAccuracy());
            wpt.setAltitude(location.getAltitude());
            wpt.setTimeStamp(df.format(new Date()));

            if (location.getExtras() != null && location.getExtras().get("satellites") != null) {
                // Any extras value is converted through its string form; text that is not an
                // integer throws NumberFormatException.
                wpt.setSatellites(Integer.valueOf(String.valueOf(location.getExtras().get("satellites"))));
            }
        } else {
            wpt = null;
        }
        return wpt;
    }

    /**
     * Reads savedwaypoints.txt into a map keyed by waypointName, so a name found on several lines
     * keeps its last line. Only an IOException, such as a missing file, becomes the generic
     * Exception; parse errors propagate unchanged.
     */
    protected Map loadWaypoints() throws Exception { //load waypoints from app dir
        Map waypoints = new HashMap();

        try {
            String path = Environment.getExternalStorageDirectory() + "/Android/data/com.dorvonia.waypointfinder/savedwaypoints.txt";
            FileReader fileReader = new FileReader(path);
            BufferedReader bufferedReader = new BufferedReader(fileReader);

            String line = null;

            try {
                while ((line = bufferedReader.readLine()) != null) {

                    Map lineMap = new HashMap();
                    // Each line is ';'-separated key,value pairs: "waypointName,Camp;notes," gives
                    // waypointName=Camp and notes="", since split drops the trailing empty string.
                    // A value containing ',' keeps only the part before that comma. A blank line
                    // has no longitude key, so parseWaypoint throws.
                    String[] tempPlace = line.split(";");
                    for (int i = 0; i < tempPlace.length; i++) {
                        String[] tempPlace2 = tempPlace[i].split(",");
                        if (tempPlace2.length > 1) {
                            lineMap.put(tempPlace2[0], tempPlace2[1]);
                        } else {
                            lineMap.put(tempPlace2[0], "");
                        }
                    }
                    Waypoint waypoint = parseWaypoint(lineMap);
                    waypoints.put((String) lineMap.get("waypointName"), waypoint);
                }
            } finally {
                fileReader.close();
            }

        } catch (IOException e) {
            throw new Exception("No saved waypoints exist.");
        }
        return waypoints;
    }

    /**
     * The request gets its expanded tile list before the task is built from it; the listener
     * attached after execute then ties cancelling the dialog to this task.
     */
    protected void startDownload(Context context, ProgressDialog progressDialog, DownloadRequest downloadRequest) {
        List tiles = getTileRanges(downloadRequest.getCenter());
        downloadRequest.setTiles(expandTiles(tiles));
        DownloadMapTask task = new DownloadMapTask(this, context, progressDialog, downloadRequest);
        task.execute();
        progressDialog.setOnCancelListener(new CancelTaskListener(this, task));
    }

    /**
     * Appends one line in the format loadWaypoints reads, with keys matching those parseWaypoint
     * uses. Null values are written as "null", and a ';' or ',' inside a name or notes splits the
     * value when it is read back.
     */
    protected void saveWaypoint(Waypoint waypoint) {
        try {
            (new File(Environment.getExternalStorageDirectory(), "Android/data/com.dorvonia.waypointfinder/")).mkdirs();
            BufferedWriter theWriter = new BufferedWriter(new FileWriter(new File(Environment.getExternalStorageDirectory(), "Android/data/com.dorvonia.waypointfinder/savedwaypoints.txt"), true));

            String params = "waypointName," + waypoint.getName();
            params += ";timeStamp," + waypoint.getTimeStamp();
            params += ";latitude," + waypoint.getLatitude();
            params += ";longitude," + waypoint.getLongitude();
            params += ";accuracy," + waypoint.getAccuracy();
            params += ";altitude," + waypoint.getAltitude();
            params += ";satellites," + waypoint.getSatellites();
            params += ";notes," + waypoint.getNotes();
            params += ";picture_names," + waypoint.getPictureNames();
            theWriter.write(params);
            theWriter.write("\n");


            //Close the BufferedWriter
            theWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the whole file, because deleting it first makes the append-mode writer start empty.
     * Only the values are written, so names come from each waypoint rather than the map keys. Line
     * order follows the map's iteration order, and an empty map leaves an empty file.
     */
    protected void saveWaypoints(Map waypoints) {//save waypoints to app dir
        try {
            (new File(Environment.getExternalStorageDirectory(), "Android/data/com.dorvonia.waypointfinder/savedwaypoints.txt")).delete();
            (new File(Environment.getExternalStorageDirectory(), "Android/data/com.dorvonia.waypointfinder/")).mkdirs();
            BufferedWriter theWriter = new BufferedWriter(new FileWriter(new File(Environment.getExternalStorageDirectory(), "Android/data/com.dorvonia.waypointfinder/savedwaypoints.txt"), true));

            for (Iterator iterator = waypoints.values().iterator(); iterator.hasNext(); ) {
                Waypoint waypoint = (Waypoint) iterator.next();

                String params = "waypointName," + waypoint.getName();
                params += ";timeStamp," + waypoint.getTimeStamp();
                params += ";latitude," + waypoint.getLatitude();
                params += ";longitude," + waypoint.getLongitude();
                params += ";accuracy," + waypoint.getAccuracy();
                params += ";altitude," + waypoint.getAltitude();
                params += ";satellites," + waypoint.getSatellites();
                params += ";notes," + waypoint.getNotes();
                params += ";picture_names," + waypoint.getPictureNames();
                theWriter.write(params);
                theWriter.write("\n");
            }

            //Close the BufferedWriter
            theWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only atlases whose zip is present in the map library's folder are returned, keyed by the file
     * name including ".zip". A missing folder or info file, or a line without ':', ends as one
     * generic Exception.
     */
    protected Map loadAtlases() throws Exception { //load atlas info from app dir

        Map atlases = new HashMap();

        try {
            File dir = OpenStreetMapTileProviderConstants.OSMDROID_PATH;
            // listFiles returns null when the folder is missing, and the resulting
            // NullPointerException on files.length becomes the generic Exception.
            File files[] = dir.listFiles();
            ArrayList atlas_paths = new ArrayList<String>();

            for (int i = 0; i < files.length; i++) {
                if (!files[i].isDirectory()) {
                    // lastIndexOf gives -1 when the name has no dot, so the whole name is compared
                    // with "zip".
                    int pos = (files[i].getName()).lastIndexOf(".");
                    String extension = files[i].getName().substring(pos+1);
                    if (extension.equals("zip")) {
                        atlas_paths.add(files[i].getName());
                    }
                }
            }

            String atlas_info_path = Environment.getExternalStorageDirectory() + "/Android/data/com.dorvonia.waypointfinder/" + "atlasinfo.txt";
            FileReader fileReader = new FileReader(atlas_info_path);
            BufferedReader bufferedReader = new BufferedReader(fileReader);

            String line = null;

            try {
                while ((line = bufferedReader.readLine()) != null) {

                    Map atlasInfo = new HashMap();
                    // "lake.zip:center_lat,47.5;center_long,8.25" gives the name "lake.zip" with
                    // center_lat="47.5" and center_long="8.25", kept as strings.
                    String[] linePlace = line.split(":");
                    String atlasName = linePlace[0];
                    String[] tempPlace = linePlace[1].split(";");
                    for (int i = 0; i < tempPlace.length; i++) {
                        String[] tempPlace2 = tempPlace[i].split(",");
                        if (tempPlace2.length > 1) {
                            atlasInfo.put(tempPlace2[0], tempPlace2[1]);
                        } else {
                            atlasInfo.put(tempPlace2[0], "");
                        }
                    }

                    // Lines whose zip is gone are skipped, so passing this result to saveAtlases
                    // drops them from the file; a name found on several lines keeps its last line.
                    if (atlas_paths.contains(atlasName)) {
                        atlases.put(atlasName, atlasInfo);
                    }
                }
            } finally {
                fileReader.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including runtime ones, is printed and replaced by this message, so the
            // cause is not chained.
            throw new Exception("No Atlas exists. Something fishy...");
        }

        return atlases;
    }


    /**
     * Rewrites atlasinfo.txt from the map in writeAtlasInfo's format. Keys are written as they
     * are, with no ".zip" added, so they must already carry it, as the keys loadAtlases returns
     * do. Each value must be a Map with String center_lat and center_long, and a missing one is
     * written as "null".
     */
    protected void saveAtlases(Map atlases) {//save atlas info to app dir

        try {
            (new File(Environment.getExternalStorageDirectory(), "Android/data/com.dorvonia.waypointfinder/atlasinfo.txt")).delete();
            (new File(Environment.getExternalStorageDirectory(), "Android/data/com.dorvonia.waypointfinder/")).mkdirs();
            BufferedWriter theWriter = new BufferedWriter(new FileWriter(new File(Environment.getExternalStorageDirectory(), "Android/data/com.dorvonia.waypointfinder/atlasinfo.txt"), true));

            for (Iterator iterator = atlases.keySet().iterator(); iterator.hasNext(); ) {
                String atlasName = (String) iterator.next();

                String lat = (String) ((Map) (atlases.get(atlasName))).get("center_lat");
                String lng = (String) ((Map) (atlases.get(atlasName))).get("center_long");

                String params = atlasName;
                params += ":center_lat," + lat;
                params += ";center_long," + lng;
                theWriter.write(params);
                theWriter.write("\n");
            }

            //Close the BufferedWriter
            theWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
