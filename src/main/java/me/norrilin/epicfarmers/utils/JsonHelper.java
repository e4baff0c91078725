/*
 * Saves and loads farmers as JSON: each farmer becomes an object under the key "farmer" whose
 * fields are Base64 strings of its owner, id, locations, material, hoe and a semicolon-joined
 * detail string. Saving overwrites the whole file; loading parses it, decodes each entry in the
 * same field order and passes the values to the Farmer constructor. Both log how long they took.
 */
package me.norrilin.epicfarmers.utils;

import static me.norrilin.epicfarmers.FarmerPlugin.logger;
import static me.norrilin.epicfarmers.utils.Utils.base64DecodeItemStack;
import static me.norrilin.epicfarmers.utils.Utils.base64DecodeString;
import static me.norrilin.epicfarmers.utils.Utils.base64EncodeString;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import me.norrilin.epicfarmers.FarmerManager;
import me.norrilin.epicfarmers.FarmerPlugin;
import me.norrilin.epicfarmers.objects.Farmer;
import me.norrilin.epicfarmers.objects.SimpleLocation;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class JsonHelper {


    @SuppressWarnings("unchecked")
    public void saveFarmers(File file, FarmerManager manager) {

        long time = System.currentTimeMillis();

        logger.info("Saving farmers...");
        HashMap<String, Farmer> loadedFarmers = manager.getLoadedFarmers();
        // With no farmers an empty JSON object is written instead of an array, so the next load
        // logs a parse error and loads nothing.
        if (loadedFarmers.isEmpty()) {
            JSONObject object = new JSONObject();
            write(file, object.toJSONString());
            return;
        }

        JSONArray farmerList = new JSONArray();

        loadedFarmers.forEach((k, v) -> {
            JSONObject farmer = new JSONObject();
            JSONObject details = new JSONObject();
            details.put("puid", base64EncodeString(v.getOwner().toString()));
            details.put("uid", base64EncodeString(v.getId()));
            details.put("location", base64EncodeString(v.getFarmerLocation().toString()));
            details.put("output", base64EncodeString(v.getOutputChestLocation().toString()));
            details.put("mat", base64EncodeString(v.getFarmerMaterial().toString()));
            // The hoe is encoded with the item-stack encoder and its result turned into a String.
            details.put("hoeInternal", new String(Utils.base64EncodeItemStack(v.getHoe())));
            // Joined in load order, e.g. 12 harvests left, level 3, crop level 1 and filter on
            // give "12;3;1;true" before encoding.
            details.put("details", base64EncodeString(v.getHarvestsLeft() + ";"
                    + v.getLevel() + ";" + v.getCroplevel() + ";" + v.isSeedFilter()));
            farmer.put("farmer", details);
            farmerList.add(farmer);
        });

        // write has already logged the error, so only the timing message is skipped.
        if (!write(file, farmerList.toJSONString())) {
            return;
        }
        long timeTaken = System.currentTimeMillis() - time;
        logger.info("Farmers have been saved, took " + timeTaken + " MS");
    }

    public void loadFarmers(FarmerPlugin plugin, File file) {
        long time = System.currentTimeMillis();
        // An AtomicInteger serves as a counter the lambda can change, since local ints captured by
        // lambdas must be effectively final.
        AtomicInteger count = new AtomicInteger();

        logger.info("Loading Farmers...");
        JSONParser parser = new JSONParser();
        try (FileReader reader = new FileReader(file)) {
            Object obj = parser.parse(reader);
            JSONArray farmerList = getFarmerList(obj);
            farmerList.forEach(entry -> {
                JSONObject farmer = (JSONObject) entry;
                JSONObject details = (JSONObject) farmer.get("farmer");
                // Each field is read as a String and decoded from its bytes; a missing field
                // throws NullPointerException, which the catch below does not cover.
                UUID owner = UUID.fromString(base64DecodeString(((String)details.get("puid")).getBytes()));
                String id = base64DecodeString(((String)details.get("uid")).getBytes());
                SimpleLocation location = new SimpleLocation(base64DecodeString(((String)details.get("location")).getBytes()));
                SimpleLocation output = new SimpleLocation(base64DecodeString(((String)details.get("output")).getBytes()));
                Material mat = Material.valueOf(base64DecodeString(((String)details.get("mat")).getBytes()));
                ItemStack hoe = base64DecodeItemStack(((String)details.get("hoeInternal")).getBytes());
                String intData = base64DecodeString(((String)details.get("details")).getBytes());
                // Indexes follow the save order: harvests left, level, crop level, seed filter; a
                // bad number or material name throws an exception the catch below does not cover.
                String[] intDataSplit = intData.split(";");
                int harvestsLeft = Integer.parseInt(intDataSplit[0]);
                int level = Integer.parseInt(intDataSplit[1]);
                int croplevel = Integer.parseInt(intDataSplit[2]);
                boolean seedFilter = Boolean.parseBoolean(intDataSplit[3]);

                // An output location whose world reads "null" is passed on as a null output.
                if (output.getWorld().equalsIgnoreCase("null")) {
                    output = null;
                }

                // The created Farmer is not stored or returned by this method.
                new Farmer(plugin, owner, id, location, output, mat, hoe, harvestsLeft, level, croplevel, seedFilter);
                count.getAndIncrement();
            });
            long timeTaken = System.currentTimeMillis() - time;

            logger.info("Loaded " + count + " Farmers in " + timeTaken + " MS");
        } catch (IOException | ParseException | ClassCastException e) {
            logger.severe("Something went wrong while parsing json, cause: " + e.getMessage() + "\n this could be happening if the plugin has not gathered any data yet");
        }
    }

    // an empty save is written as a JSON object, which fails this cast
    private JSONArray getFarmerList(Object obj) throws ClassCastException {

        return (JSONArray) obj;
    }

    private boolean write(File file, String json) {
        // FileWriter truncates the file first, so an earlier save is replaced; false is returned
        // only after an IOException is logged.
        try (FileWriter f = new FileWriter(file)) {
            f.write(json);
            f.flush();
            return true;
        } catch (IOException e) {
            logger.severe("Farmers could not be saved to " + file + ", cause: " + e.getMessage());
            return false;
        }
    }



}
