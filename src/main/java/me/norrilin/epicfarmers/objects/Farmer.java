/*
 * Models one placed farmer block that harvests grown crops on its own Y level in a square around
 * it and puts the drops into a linked chest. Each cycle runs as a scheduler task that scans
 * getRadius(), gathers drops in a Harvest, may raise them by a productivity bonus, fills the chest
 * and spends one hoe use. Range, harvest interval and bonus chances come from UpgradeProperties by
 * id and level, while croplevel decides which blocks count as crops. checkStatus maps chest, hoe
 * uses, crops and chunk state to a FarmerStatus and the active flag, and both constructors
 * register the instance with the farmer manager.
 */
package me.norrilin.epicfarmers.objects;

import com.gmail.filoghost.holographicdisplays.api.Hologram;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import me.norrilin.epicfarmers.FarmerPlugin;
import me.norrilin.epicfarmers.enumerators.Crops;
import me.norrilin.epicfarmers.enumerators.FarmerStatus;
import me.norrilin.epicfarmers.utils.UpgradeProperties;
import me.norrilin.epicfarmers.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.jetbrains.annotations.Nullable;

public class Farmer {

    public final FarmerPlugin farmerPlugin; // The FarmerPlugin instance associated with the farmer
    private UUID owner; // The UUID of the owner of the farmer
    private String id; // The ID of the farmer
    private SimpleLocation farmerLocation; // The location of the farmer in the world
    private SimpleLocation outputChestLocation; // The location of the output chest in the world
    private FarmerStatus status; // The current status of the farmer
    private Material farmerMaterial; // The material of the farmer
    private Hologram hologram;
    private ItemStack hoe;
    /**
     * Counts down by one per harvest cycle that yielded drops; checkStatus treats zero or below as
     * no hoe.
     */
    private int harvestsLeft;// used to determine how many harvests are left to the hoe
    /**
     * Set to getHarvestInterval() at construction and after each finished harvest; a cycle that
     * stops for a missing chest or missing crops leaves it as it was.
     */
    public int timeUntillHarvest;
    private List<String> farmableCropIds; // list of crops the farmer is allowed to harvest
    private boolean active;
    /**
     * Cached crop presence written by checkForCrops and by harvest(), read by checkStatus through
     * hasCrops().
     */
    private boolean crops;
    private boolean seedFilter;

    /**
     * Upgrade level that, with id, selects range, interval and bonus chances; croplevel below
     * selects which block types count as harvestable crops.
     */
    public int level;
    public int croplevel;


    /**
     * Builds a new farmer at level 1 and crop level 1 with no hoe uses, no output chest and a
     * placeholder hoe item, so checkStatus reports it as lacking a chest until one is linked.
     */
    public Farmer(FarmerPlugin farmerPlugin, UUID owner, String id, SimpleLocation farmerLocation, Material farmerMaterial) {
        this.farmerPlugin = farmerPlugin;
        this.owner = owner;
        this.id = id;
        this.level = 1;
        this.croplevel = 1;
        this.harvestsLeft = 0;
        this.farmerLocation = farmerLocation;
        this.farmerMaterial = farmerMaterial;
        this.seedFilter= false;
        this.hoe = Utils.getNoHoeItem();
        this.status= FarmerStatus.STARTING;
        // Reads level through getHarvestInterval(), so level has to be assigned first, and the
        // hologram below is drawn with this starting interval.
        this.timeUntillHarvest = getHarvestInterval();
        this.hologram =farmerPlugin.hologramHelper.getNewHologram(getPlayerOwner(),farmerLocation.toBukkitLoc(), id,FarmerStatus.STARTING,level,timeUntillHarvest,0,false);
        this.farmableCropIds = farmerPlugin.farmerManager.getFarmableCropIds(this.id);
        this.active=true;
        this.crops=true;
        farmerPlugin.farmerManager.addActiveFarmer(this);
        checkForCrops();
    }

    /**
     * Rebuilds a farmer from stored values; the output chest may be null and the hologram gets the
     * stored hoe uses and true where the new farmer passes 0 and false.
     */
    public Farmer(FarmerPlugin farmerPlugin, UUID owner, String id, SimpleLocation farmerLocation, @Nullable SimpleLocation outputChestLocation, Material farmerMaterial, ItemStack hoeItem,int harvestsLeft,int level,int cropLevel,boolean seedFilter) {
        
        this.farmerPlugin = farmerPlugin;
        this.owner = owner;
        this.id = id;
        this.farmerLocation = farmerLocation;
        this.outputChestLocation = outputChestLocation;
        this.farmerMaterial = farmerMaterial;
        this.hoe =hoeItem;
        this.harvestsLeft=harvestsLeft;
        this.level=level;
        this.croplevel=cropLevel;
        this.timeUntillHarvest = getHarvestInterval();
        this.farmableCropIds = farmerPlugin.farmerManager.getFarmableCropIds(this.id);
        this.seedFilter=seedFilter;
        this.active=true;
        this.crops=true;
        this.status=FarmerStatus.STARTING;
        this.hologram =farmerPlugin.hologramHelper.getNewHologram(getPlayerOwner(),farmerLocation.toBukkitLoc(), id,FarmerStatus.STARTING,level,timeUntillHarvest,harvestsLeft,true);

        farmerPlugin.farmerManager.addActiveFarmer(this);

        checkForCrops();
    }




    /**
     * Rolls the multitasker chance, given as a percent, and on success advances every wheat,
     * potato or carrot block in range by one growth stage; the particles appear on any successful
     * roll, even if nothing grew.
     */
    public void multiTask(){
        boolean multitask =new Probability(UpgradeProperties.getMutlitaskerChance(id,level)).getBool();
       if (multitask){
           List<Block> radius=getRadius();
           for (Block b: radius){
               Material type = b.getType();
               if (isValidSeed(type)) {
                   if (type!= Material.MELON_STEM&&type!= Material.PUMPKIN_STEM){
                       growPlant(b);
                   }
                   }
           }

           farmerLocation.toBukkitLoc().getWorld().spawnParticle(Particle.VILLAGER_HAPPY,farmerLocation.toBukkitLoc(),1000,2,2,2,1);
       }



    }


    /**
     * The block scan and chest writes happen inside a task given to the Bukkit scheduler, not in
     * the calling code.
     */
    public void harvest() {

        farmerPlugin.getServer().getScheduler().runTask(farmerPlugin,e->{

            // Without the output chest the crops stay in the ground.
            if (!checkChest()){
                // Returns before scanning, so crops, harvestsLeft and the timer stay untouched.
                return;
            }
            boolean cropsFound=false;
            Harvest harvest = new Harvest();
            List<Block> radius = getRadius();

            for (Block b : radius) {

                Material type = b.getType();
                if (UpgradeProperties.isValidCrop(id,croplevel,type)){
                    cropsFound=true;
                    // Melon and pumpkin blocks are taken whole and replaced by air; other valid
                    // crops go through handleHarvest, which only yields drops from fully grown
                    // plants.
                    if (type== Material.MELON||type== Material.PUMPKIN) {
                        harvest.registerCrops(b.getDrops());
                        deleteBlock(b);
                    }else {
                        harvest.registerCrops(handleHarvest(b));
                    }

                }

            }

           // No valid crop block at all marks the farmer as cropless and skips the bonus roll, the
           // chest transfer and the timer reset.
           if (!cropsFound){
               crops=false;

               return;
           }

            boolean doProduceBonus = new Probability(UpgradeProperties.getProductivityChance(id,level)).getBool();
            moveHarvestToChest(harvest, doProduceBonus);
            // Only a cycle that took something from the crops spends a use of the hoe.
            if (!harvest.getHarvests().isEmpty()){
                harvestsLeft--;
            }

            timeUntillHarvest= getHarvestInterval();

        });

    }



    /**
     * Stops at the first block that is a melon or pumpkin stem or a valid crop for the current
     * crop level; stems count so a farm that is only growing melons or pumpkins is not marked
     * cropless.
     */
    public void checkForCrops(){
        for (Block b : getRadius()) {
            Material type = b.getType();
                if (type== Material.PUMPKIN_STEM||type== Material.MELON_STEM){
                   crops=true;
                    return;
                }
            if (UpgradeProperties.isValidCrop(id,croplevel,b.getType())){
                crops=true;
                return;
            }
        }
        crops=false;
    }

    /**
     * Only wheat, potato and carrot blocks can be pushed a stage by multiTask.
     */
    private boolean isValidSeed(Material mat){
        switch(mat){
            case WHEAT:
            case POTATOES:
            case CARROTS:
                return true;
            default:
                return false;
        }
    }

    /**
     * Maps the block type to its Crops entry and checks that entry's id against the crops allowed
     * for this farmer's id.
     */
    private boolean isValidMat(Material mat){
        return farmableCropIds.contains(Crops.getCrop(mat).getID());
    }

    /**
     * Puts every collected material into the chest, one ItemStack per material, skipping wheat
     * seeds while the seed filter is on.
     */
    private void moveHarvestToChest(Harvest harvest, boolean doProduceBonus){
        if (!checkChest()){
            return;
        }

        HashMap<Material, Integer> harvests = harvest.getHarvests();


        if(doProduceBonus){

            double percentAdded = UpgradeProperties.getProductivityItemPercentage(id,level);

            for (Material material : harvests.keySet()){

                if (material== Material.WHEAT_SEEDS&&isSeedFilter()){
                        continue;
                }

                int amount = harvests.get(material);
                // Bonus is truncated: 7 wheat at 20 percent gives 7 * 0.2 = 1.4, so 1 extra and 8
                // in total; at 10 percent, 7 * 0.1 = 0.7 rounds to no extra.
                int bonus = (int) (amount*(percentAdded /100));
                harvests.put(material, amount+bonus);

                Chest chest = (Chest)outputChestLocation.toBukkitLoc().getBlock().getState();
                chest.getInventory().addItem(new ItemStack(material,harvests.get(material)));

            }

            // Shown once per bonus cycle, even when the seed filter skipped every material.
            sendProduceBonusFeedback();

        }else {

            for (Material material : harvests.keySet()) {

                if (material== Material.WHEAT_SEEDS&&isSeedFilter()){
                    continue;
                }

                Chest chest = (Chest)outputChestLocation.toBukkitLoc().getBlock().getState();
                chest.getInventory().addItem(new ItemStack(material, harvests.get(material)));

            }

        }

    }

    private boolean checkChest(){
        return outputChestLocation.toBukkitLoc().getBlock().getType().equals(Material.CHEST);
    }

    private void deleteBlock(Block block){
       block.setType(Material.AIR);
    }

    /**
     * Returns the drops of a fully grown ageable crop and resets it to age 0 so it regrows in
     * place, an empty list for an unripe one, and null for a block that is not ageable, which
     * Harvest.registerCrops ignores.
     */
    private Collection<ItemStack> handleHarvest(Block block){

        // Drops are read before the age is reset, so they reflect the grown plant.
        Collection<ItemStack> drops = block.getDrops();
        BlockData blockData = block.getBlockData();



        if (blockData instanceof Ageable) {
            Ageable age = (Ageable) blockData;
            if (age.getAge() == age.getMaximumAge()) {
                age.setAge(0);
                block.setBlockData(age);
                return drops;
            }else{
                return Collections.emptyList();
            }

        }
        return null;

    }

    private void sendProduceBonusFeedback(){
        // null when the owner is offline
        Player player = getPlayerOwner().getPlayer();
        if (player != null) {
            Particle.DustOptions dustOptions = new Particle.DustOptions(Color.fromRGB(0, 0, 255), 1.0F);
            player.spawnParticle(Particle.REDSTONE, farmerLocation.toBukkitLoc(), 100, 0.5, 1, -0.5, dustOptions);
        }
    }

    /**
     * Adds one growth stage to an ageable block below its maximum age; the changed data is only
     * written to the block by the task given to the scheduler.
     */
    private void growPlant(Block b){
        BlockData blockData = b.getBlockData();
        if (blockData instanceof Ageable) {
            Ageable age = (Ageable) blockData;
            if (age.getAge() != age.getMaximumAge()) {
                age.setAge(age.getAge()+1);
                farmerPlugin.getServer().getScheduler().runTask(farmerPlugin,e->b.setBlockData(blockData));
            }
        }
    }


    /**
     * Builds a square of side 2 * range + 1 centred on the farmer, one Y level only, and including
     * the farmer's own block: range 2 gives 5 by 5, that is 25 blocks.
     */
    private List<Block> getRadius() {

        Location start = farmerLocation.toBukkitLoc();
        List<Block> blocks = new ArrayList<>();
        int range = getRange();

        for (double x = start.getBlockX() - range; x <= start.getBlockX() + range; x++) {
            for (double z = start.getBlockZ() - range; z <= start.getBlockZ() + range; z++) {
                Location location = new Location(start.getWorld(), x, start.getBlockY(), z);
                blocks.add(location.getBlock());
            }
        }

        return blocks;
    }

    /**
     * Only the first failing condition applies, in the order no chest location, no hoe uses, no
     * crops, unloaded chunk; with all passing, an inactive farmer is switched back on.
     */
    public void checkStatus(boolean chunkLoaded){

        if (!hasOutput()){
            setStatus(FarmerStatus.NOCHEST);
            setActive(false);
        }else if (harvestsLeft<=0) {
            this.status=FarmerStatus.NOHOE;
            // Clearing the hoe makes getHoe() return an air item from here on.
            this.hoe=null;
            setActive(false);
        }else if (!hasCrops()){
            setStatus(FarmerStatus.NOCROPS);
            setActive(false);
        }else if (!chunkLoaded){
                setActive(false);
                setStatus(FarmerStatus.OFF);
        }else if (!isActive()){
            setStatus(FarmerStatus.ACTIVE);
            setActive(true);
        }
        // A farmer still STARTING that was already active and passed every check moves to ACTIVE
        // here.
        if (status==FarmerStatus.STARTING){
            setStatus(FarmerStatus.ACTIVE);
        }

    }
    public void updateHologram(){
        Bukkit.getScheduler().runTask(farmerPlugin,e->farmerPlugin.hologramHelper.updateHologram(this,false));
    }

    /**
     * Clears the farmer block, then removes its hologram and unregisters it from the farmer
     * manager.
     */
    public void destroy(){
        farmerLocation.toBukkitLoc().getBlock().setType(Material.AIR);
        farmerPlugin.hologramHelper.deleteHologram(this.hologram);
        farmerPlugin.farmerManager.removeActiveFarmer(this);
    }

    public SimpleLocation getOutputChestLocation() {
        if (outputChestLocation!=null){
            return outputChestLocation;
        }
        // Holds -1 for every coordinate value where no output chest is linked.
        return new SimpleLocation("null",-1,-1,-1,-1,-1); // placeholder location when no output chest is set
    }
    public boolean hasCrops() {
        return crops;
    }

    public void setCrops(boolean crops) {
        this.crops = crops;
    }
    public boolean hasOutput() {
        return outputChestLocation!=null;
    }

    public void setOutputChestLocation(SimpleLocation location){
        this.outputChestLocation=location;
    }

    public int getTimeUntillNextHarvest() {
        return timeUntillHarvest;
    }

    /**
     * The configured speed is cut to a whole number, so 12.9 becomes 12; getRange below does the
     * same with the range.
     */
    public int getHarvestInterval(){
        return (int)UpgradeProperties.getHarvestSpeed(id,level);
    }
    public OfflinePlayer getPlayerOwner(){
        return Bukkit.getOfflinePlayer(owner);
    }

    public UUID getOwner() {
        return owner;
    }

    public void setOwner(UUID owner) {
        this.owner = owner;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SimpleLocation getFarmerLocation() {
        return farmerLocation;
    }

    public int getRange(){
        return (int)UpgradeProperties.getRange(id,level);
    }

    public int getCroplevel() {
        return croplevel;
    }

    public void setCroplevel(int croplevel) {
        this.croplevel = croplevel;
    }

    public void setFarmerLocation(SimpleLocation farmerLocation) {
        this.farmerLocation = farmerLocation;
    }

    public FarmerStatus getStatus() {
        return status;
    }

    public void setStatus(FarmerStatus status) {
        this.status = status;
    }

    public Material getFarmerMaterial() {
        return farmerMaterial;
    }

    public void setFarmerMaterial(Material farmerMaterial) {
        this.farmerMaterial = farmerMaterial;
    }

    public Hologram getHologram() {
        return hologram;
    }

    public boolean isSeedFilter() {
        return seedFilter;
    }

    public void setSeedFilter(boolean seedFilter) {
        this.seedFilter = seedFilter;
    }

    public void setHologram(Hologram hologram) {
        this.hologram = hologram;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
    /**
     * Adds without any upper limit; UpgradeProperties is then looked up at the new level.
     */
    public void increaseLevel(int amt){level+=amt;}
    public void increaseCropLevel(int amt){croplevel+=amt;}

    public ItemStack getHoe() {
        if (hoe!=null){
         return hoe;
        }

        return new ItemStack(Material.AIR);
    }

    public void setHoe(ItemStack hoe) {
        this.hoe = hoe;
    }
    public int getHarvestsLeft() {
        return harvestsLeft;
    }

    public void setHarvestsLeft(int harvestsLeft) {
        this.harvestsLeft = harvestsLeft;
    }
}
