/*
 * Redirects a brewing stand block entity's menu, container size, slot rules, sided access, item
 * reads and writes to a lazily created delegate, and runs the delegate's tick and extra save data
 * after the vanilla versions. Every access goes through brewQueue$delegate(), which creates the
 * delegate on first use, refreshes its level and block state, then binds the host's items, brew
 * time, fuel and ingredient. The injections at the head are cancellable, and setting a return
 * value skips the vanilla body. Load and save hook the tail, so vanilla fields are already read or
 * written when they are bound.
 */
package art.arcane.pepsied.mixin;

import art.arcane.pepsied.BrewQueueServices;
import art.arcane.pepsied.blockentity.BrewQueueBrewingStandBlockEntity;
import art.arcane.pepsied.bridge.BrewQueueDelegateHolder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.BrewingStandBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Applied to BrewingStandBlockEntity at runtime; the shadowed fields are the host's own fields.
 */
@Mixin(BrewingStandBlockEntity.class)
public abstract class BrewingStandBlockEntityMixin extends BlockEntity implements BrewQueueDelegateHolder {
    @Shadow
    private NonNullList<ItemStack> items;

    /**
     * Passed to the delegate by value on each bind, so the delegate holds the value from the
     * latest bind.
     */
    @Shadow
    private int brewTime;

    @Shadow
    private Item ingredient;

    @Shadow
    private int fuel;

    @Shadow
    private boolean[] lastPotionCount;

    /**
     * Null until first accessed; saving checks it so a stand that was never touched writes no
     * extra data.
     */
    @Unique
    private BrewQueueBrewingStandBlockEntity brewQueue$delegate;

    /**
     * Present only so the class compiles against BlockEntity's constructor.
     */
    protected BrewingStandBlockEntityMixin(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * At the tail of vanilla loading, items, brewTime, fuel and ingredient already hold the loaded
     * values when they are bound.
     */
    @Inject(method = "loadAdditional(Lnet/minecraft/world/level/storage/ValueInput;)V", at = @At("TAIL"))
    private void brewQueue$load(ValueInput input, CallbackInfo ci) {
        // Uses the raw accessor here because binding is done explicitly around the sidecar load.
        BrewQueueBrewingStandBlockEntity delegate = brewQueue$rawDelegate();
        delegate.bindVanillaHost((BrewingStandBlockEntity) (Object) this, this.items, this.brewTime, this.fuel, this.ingredient);
        delegate.loadSidecarData(input);
        // Bind the host state again once the sidecar data has been loaded.
        delegate.bindVanillaHost((BrewingStandBlockEntity) (Object) this, this.items, this.brewTime, this.fuel, this.ingredient);
    }

    @Inject(method = "saveAdditional(Lnet/minecraft/world/level/storage/ValueOutput;)V", at = @At("TAIL"))
    private void brewQueue$save(ValueOutput output, CallbackInfo ci) {
        // Returning early keeps saving from creating a delegate.
        if (this.brewQueue$delegate == null) {
            return;
        }

        // Rebinding first makes the saved data reflect the host's current fields.
        this.brewQueue$delegate.bindVanillaHost((BrewingStandBlockEntity) (Object) this, this.items, this.brewTime, this.fuel, this.ingredient);
        this.brewQueue$delegate.saveSidecarData(output);
    }

    /**
     * Runs after the vanilla tick, with the delegate bound to the fields as that tick left them.
     */
    @Inject(method = "serverTick(Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/world/level/block/entity/BrewingStandBlockEntity;)V", at = @At("TAIL"))
    private static void brewQueue$serverTick(Level level, BlockPos pos, BlockState state, BrewingStandBlockEntity entity, CallbackInfo ci) {
        // The cast through Object is needed because the mixin class is merged into
        // BrewingStandBlockEntity and is not its declared type.
        BrewingStandBlockEntityMixin mixin = (BrewingStandBlockEntityMixin) (Object) entity;
        BrewQueueBrewingStandBlockEntity delegate = mixin.brewQueue$delegate();
        BrewQueueBrewingStandBlockEntity.serverTick(level, pos, state, delegate);
    }

    /**
     * Setting the return value cancels vanilla, so the vanilla brewing menu is never built.
     */
    @Inject(method = "createMenu(ILnet/minecraft/world/entity/player/Inventory;)Lnet/minecraft/world/inventory/AbstractContainerMenu;", at = @At("HEAD"), cancellable = true)
    private void brewQueue$createMenu(int containerId, Inventory inventory, CallbackInfoReturnable<AbstractContainerMenu> cir) {
        cir.setReturnValue(this.brewQueue$delegate().createMenu(containerId, inventory, inventory.player));
    }

    /**
     * This and the slot checks below replace the vanilla slot layout, so callers of the stand's
     * container methods see the delegate's slots and rules.
     */
    @Inject(method = "getContainerSize()I", at = @At("HEAD"), cancellable = true)
    private void brewQueue$getContainerSize(CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(this.brewQueue$delegate().getContainerSize());
    }

    @Inject(method = "canPlaceItem(ILnet/minecraft/world/item/ItemStack;)Z", at = @At("HEAD"), cancellable = true)
    private void brewQueue$canPlaceItem(int slot, ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(this.brewQueue$delegate().canPlaceItem(slot, stack));
    }

    @Inject(method = "getSlotsForFace(Lnet/minecraft/core/Direction;)[I", at = @At("HEAD"), cancellable = true)
    private void brewQueue$getSlotsForFace(Direction direction, CallbackInfoReturnable<int[]> cir) {
        cir.setReturnValue(this.brewQueue$delegate().getSlotsForFace(direction));
    }

    @Inject(method = "canPlaceItemThroughFace(ILnet/minecraft/world/item/ItemStack;Lnet/minecraft/core/Direction;)Z", at = @At("HEAD"), cancellable = true)
    private void brewQueue$canPlaceItemThroughFace(int slot, ItemStack stack, @Nullable Direction direction, CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(this.brewQueue$delegate().canPlaceItemThroughFace(slot, stack, direction));
    }

    @Inject(method = "canTakeItemThroughFace(ILnet/minecraft/world/item/ItemStack;Lnet/minecraft/core/Direction;)Z", at = @At("HEAD"), cancellable = true)
    private void brewQueue$canTakeItemThroughFace(int slot, ItemStack stack, Direction direction, CallbackInfoReturnable<Boolean> cir) {
        cir.setReturnValue(this.brewQueue$delegate().canTakeItemThroughFace(slot, stack, direction));
    }

    /**
     * Merged into the host, these route slot access to the delegate rather than the vanilla items
     * list.
     */
    public ItemStack getItem(int slot) {
        return this.brewQueue$delegate().getItem(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        this.brewQueue$delegate().setItem(slot, stack);
    }

    public ItemStack removeItem(int slot, int amount) {
        return this.brewQueue$delegate().removeItem(slot, amount);
    }

    /**
     * Rebinds on every call so the delegate never works from stale brew time or fuel values.
     */
    @Unique
    private BrewQueueBrewingStandBlockEntity brewQueue$delegate() {
        BrewQueueBrewingStandBlockEntity delegate = this.brewQueue$rawDelegate();
        delegate.bindVanillaHost((BrewingStandBlockEntity) (Object) this, this.items, this.brewTime, this.fuel, this.ingredient);
        return delegate;
    }

    /**
     * Creates the delegate at the host's position and state on first call, then refreshes level
     * and block state on each call.
     */
    @Unique
    private BrewQueueBrewingStandBlockEntity brewQueue$rawDelegate() {
        if (this.brewQueue$delegate == null) {
            this.brewQueue$delegate = BrewQueueServices.platformAccess().createBrewingStandDelegate(this.worldPosition, this.getBlockState());
        }
        this.brewQueue$delegate.bindHostContext(this.level, this.getBlockState());
        return this.brewQueue$delegate;
    }

    /**
     * Hands menu code the same fully bound delegate as every other access.
     */
    @Override
    public BrewQueueBrewingStandBlockEntity brewQueue$getDelegateForMenu() {
        return this.brewQueue$delegate();
    }
}
