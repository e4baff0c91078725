package me.norrilin.epicfarmers.objects;

import java.util.Collection;
import java.util.HashMap;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

// Class for Handling harvest data

public class Harvest {

    // HashMap to store Materials and their amounts
    private final HashMap<Material, Integer> harvests;

    // Constructor
    public Harvest(){
        harvests = new HashMap<>();
    }

    // Method to register crops from a collection of ItemStack
    public void registerCrops(Collection<ItemStack> matList){
        // Skip a null collection
        if (matList == null){
            return;
        }
        // Iterate through the collection and register each crop
        matList.forEach(this::registerCrop);
    }

    // Method to register a single crop from an ItemStack
    public void registerCrop(ItemStack itemStack){
        // Check if the HashMap contains the Material as a key
        if (!harvests.containsKey(itemStack.getType())){
            // If not, add the Material as a key with the initial amount as its value
            harvests.put(itemStack.getType(), itemStack.getAmount());
        } else {
            // If yes, add the amount of the ItemStack to the existing value of the key
            harvests.put(itemStack.getType(), harvests.get(itemStack.getType()) + itemStack.getAmount());
        }
    }

    // Method to get the harvests HashMap
    public HashMap<Material, Integer> getHarvests(){
        return harvests;
    }

}
