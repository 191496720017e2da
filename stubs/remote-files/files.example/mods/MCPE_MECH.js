// Mechanics mod: logs when a level starts and when a block is used.
function newLevel() {
    print("Mechanics mod loaded");
}

function useItem(x, y, z, itemId, blockId) {
    clientMessage("Used item " + itemId + " on block " + blockId);
}
