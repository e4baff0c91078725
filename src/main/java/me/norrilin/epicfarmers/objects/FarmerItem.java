/*
 * Converts a farmer to an inventory item and reads that state back from such an item. An instance
 * built from a Farmer can only produce the item, and one built from an ItemStack can only answer
 * the getters, since each leaves the other field null. The item's name and lore come from the
 * farmer's config section with placeholders filled in, and its NBT holds id, serialized hoe, hoe
 * uses, level, crop level and seed filter under the short keys the getters read.
 */
package me.norrilin.epicfarmers.objects;

import de.tr7zw.changeme.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.List;

import me.norrilin.epicfarmers.utils.ItemBuilder;
import me.norrilin.epicfarmers.utils.Utils;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;

public class FarmerItem {
    private NBTItem item;
    private Farmer farmer;

    public FarmerItem(Farmer farmer){
        this.farmer=farmer;
    }

    public FarmerItem(ItemStack stack){
        this.item= new NBTItem(stack);
    }

    public ItemStack getItem(){
       List<String> lore=new ArrayList<>();

       // Each configured lore line has its placeholders replaced with the farmer's current values
       // before '&' colour codes are translated.
       farmer.farmerPlugin.farmerManager.getFarmerConfig().getStringList("farmers."+farmer.getId()+".farmerItem.lore").forEach(e->lore.add(ChatColor.translateAlternateColorCodes('&',e.replace("%upgradelevel%",farmer.getLevel()+"").replace("%cropupgradelevel%",farmer.getCroplevel()+"").replace("%seedfilter%",farmer.isSeedFilter()+"").replace("%harvestsleft%",farmer.getHarvestsLeft()+"").replace("%harvestInterval%",farmer.getHarvestInterval()+""))));

     return new ItemBuilder(farmer.farmerPlugin.farmerManager.getFarmerConfig(),"farmers."+farmer.getId()+".farmerItem").setLore(lore).addNbtString("id",farmer.getId()).addNbtString("hoe", Utils.itemToString(farmer.getHoe())).addNbtInt("hvleft",farmer.getHarvestsLeft()).addNbtInt("lvl",farmer.getLevel()).addNbtInt("croplvl",farmer.getCroplevel()).addNbtBoolean("seedfilter",farmer.isSeedFilter()).toItemStack();
    }

    public String getId(){return item.getString("id");}

    /**
     * The hoe is held as a string made by Utils.itemToString in getItem and turned back into an
     * ItemStack here.
     */
    public ItemStack getHoe(){return Utils.stringToItem(item.getString("hoe"));}

    public int getHarvestsLeft(){return item.getInteger("hvleft");}

    public int getLevel(){return item.getInteger("lvl");}

    public int getCropLevel(){return item.getInteger("croplvl");}

    public boolean getIsSeedFilter(){return item.getBoolean("seedfilter");}

}
