/*
 * Computes hash-tree roots over 32-byte nodes with a caller-supplied HashFunction. encrypt turns
 * one address into a leaf in three steps. It derives a seed from the secret seed and the address,
 * expands that seed through WotsChain into 67 nodes, and folds those with treeHash into one node.
 * buildMerkleTree makes 2^leafHeight such leaves from consecutive key indexes and merges them on a
 * stack into a single root, which it copies out.
 */
package cn.belvotor.chat.recovery.manager;

public class MerkleTree {
    public static void encrypt(HashFunction hashFunction, byte[] rs, int inoff, byte[] publicSeed, int adrsOffset, byte[] secretSeed, Address nodeAddress) {
        byte[] randomMessage = new byte[32];
        // Room for 67 nodes of 32 bytes, which WotsChain fills and treeHash reduces in place.
        byte[] treeHashInput = new byte[32 * 67];
        WotsChain wotsChain = new WotsChain();
        KeyDerivation.deriveSeed(hashFunction, randomMessage, 0, secretSeed, nodeAddress);
        wotsChain.genChain(hashFunction, treeHashInput, 0, randomMessage, 0, publicSeed, adrsOffset);
        treeHash(hashFunction, rs, inoff, treeHashInput, 0, publicSeed, adrsOffset);
    }

    public static void treeHash(HashFunction hashFunction, byte[] output, int outOff, byte[] input, int inOff, byte[] publicSeed, int adrsOffset) {
        int h, i;
        int k = 67;
        // Seven rounds take 67 nodes to one: 67, 34, 17, 9, 5, 3, 2, 1. Each call is given the
        // pair starting at slot 2h with slot h as output, and each round uses its own 64-byte
        // address step.
        for (i = 0; i < 7; ++i) {
            for (h = 0; h < (k >>> 1); ++h) {
                hashFunction.hashNodes(input, inOff + 32 * h, input, inOff + 32 * 2 * h, publicSeed, adrsOffset
                        + i * 2 * 32);
            }
            // With an odd count the unpaired last node moves down to slot k/2 and is counted. For
            // example, 67 gives 33 pair hashes plus node 66 moved to slot 33, so k becomes 34.
            if ((k & 1) != 0) {
                System.arraycopy(input, inOff + (k - 1) * 32, input, inOff + (k >>> 1) * 32, 32);
                k = (k >>> 1) + 1;
            } else {
                k = k >>> 1;
            }
        }
        System.arraycopy(input, inOff, output, outOff, 32);
    }

    public static void buildMerkleTree(HashFunction hashFunction, byte[] rs, int inOff, int leafHeight, byte[] secretSeed, Address subTreeAddress, byte[] publicSeed, int adrsOffset) {
        Address nodeAddress = new Address(subTreeAddress);
        // The stack never holds more than leafHeight+1 nodes: at most one per height, plus the new
        // leaf.
        byte[] buffer = new byte[32 * (leafHeight + 1)];
        int[] beforeHeights = new int[leafHeight + 1];
        int beforeCount = 0;
        // Leaves run from the starting keyIndex for 2^leafHeight indexes. nodeAddress is a copy,
        // so the caller's address is not advanced.
        int count = (int) (nodeAddress.keyIndex + (1 << leafHeight));
        while (nodeAddress.keyIndex < count) {
            encrypt(hashFunction, buffer, beforeCount * 32, publicSeed, adrsOffset, secretSeed, nodeAddress);
            beforeHeights[beforeCount++] = 0;
            // Merge the two topmost nodes while they have the same height
            for (; beforeCount > 1; --beforeCount) {
                int afterCount = beforeCount - 2;
                if (beforeHeights[beforeCount - 1] != beforeHeights[afterCount]) {
                    break;
                }
                // Merge addresses start after the seven used by treeHash, at (height+7)*64. For
                // leafHeight 2, the stack heights after each leaf are [0], [1], [1,0], [2].
                hashFunction.hashNodes(buffer, afterCount * 32, buffer, afterCount * 32, publicSeed, adrsOffset + (beforeHeights[beforeCount - 1] + 7) * 2 * 32);
                beforeHeights[afterCount]++;
            }
            nodeAddress.keyIndex++;
        }
        // After the last leaf, slot 0 holds the single node of height leafHeight, which is the
        // root.
        for (int j = 0; j < 32; ++j) {
            rs[inOff + j] = buffer[j];
        }
    }


    public static class Address {
        public int layer;
        public long treeIndex;
        public long keyIndex;

        public Address() {
        }

        public Address(Address src) {
            this.layer = src.layer;
            this.treeIndex = src.treeIndex;
            this.keyIndex = src.keyIndex;
        }
    }
}
