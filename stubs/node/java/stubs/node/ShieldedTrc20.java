package stubs.node;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.velrarex.api.GrpcAPI;
import org.velrarex.protos.Protocol;
import org.velrarex.protos.contract.ShieldContract;
import org.velrarex.protos.contract.SmartContractOuterClass;
import org.velrarex.zksnark.ZenKeys;
import org.velrarex.zksnark.ZenNotes;
import org.web3j.crypto.Hash;

/**
 * Part of the node replacement (see NodeServer). Stands for shielded TRC20 contracts whose token
 * is TRX: mint takes TRX (the call value) in for a note worth value / scalingFactor, transfer spends
 * notes for others, burn spends a note and pays TRX out to a public address. Each keeps its note
 * commitment tree (leaves, roots), the notes' values and the spent nullifiers, and checks the
 * calls' spends, values and signatures. The node also builds the calls' parts for the client and
 * scans the calls in its blocks for an address's notes. The note arithmetic is the plain stand-in of
 * org.velrarex.zksnark (ZenNotes), so notes travel in the clear.
 */
final class ShieldedTrc20 {
    static final String MINT = "mint(uint256,bytes32[9],bytes32[2],bytes32[21])";
    static final String TRANSFER = "transfer(bytes32[10][],bytes32[2][],bytes32[9][],bytes32[2],bytes32[21][])";
    static final String BURN = "burn(bytes32[10],bytes32[2],uint256,bytes32[2],address,bytes32[3],bytes32[9][],bytes32[21][])";
    private static final int W = ZenNotes.WORD;
    private static final Map<ByteString, String> FUNCTIONS = new HashMap<>();

    static {
        for (String signature : new String[]{MINT, TRANSFER, BURN, "scalingFactor()", "getPath(uint256)"}) {
            FUNCTIONS.put(ByteString.copyFrom(Hash.sha3(signature.getBytes(StandardCharsets.UTF_8)), 0, 4), signature);
        }
    }

    private static final class Pool {
        final long scalingFactor;
        final List<ByteString> leaves = new ArrayList<>();
        final Map<ByteString, Long> values = new HashMap<>();
        final Map<ByteString, Integer> positions = new HashMap<>();
        final Map<ByteString, Integer> roots = new HashMap<>();
        byte[] root = new byte[32];
        final Set<ByteString> nullifiers = new HashSet<>();

        Pool(long scalingFactor) {
            this.scalingFactor = scalingFactor;
            roots.put(ByteString.copyFrom(root), 0);
        }

        void add(ShieldContract.ReceiveDescription receive) {
            ByteString cm = receive.getNoteCommitment();
            positions.put(cm, leaves.size());
            values.put(cm, ZenNotes.valueOf(receive.getValueCommitment()));
            leaves.add(cm);
            root = ZenNotes.nextRoot(root, cm.toByteArray());
            roots.put(ByteString.copyFrom(root), leaves.size());
        }
    }

    /** A call's parts, read from its data. */
    private static final class Call {
        String function;
        final List<ShieldContract.SpendDescription> spends = new ArrayList<>();
        final List<ShieldContract.ReceiveDescription> receives = new ArrayList<>();
        BigInteger value = BigInteger.ZERO;
        byte[] payTo = new byte[0];
        byte[] binding;
    }

    private final Contracts.Trx trx;
    private final Map<ByteString, Pool> pools = new HashMap<>();

    ShieldedTrc20(Contracts.Trx trx) {
        this.trx = trx;
    }

    synchronized void add(byte[] address, long scalingFactor) {
        pools.put(ByteString.copyFrom(address), new Pool(scalingFactor));
    }

    synchronized boolean has(ByteString contract) {
        return pools.containsKey(contract);
    }

    // ---- the contracts' calls ----

    synchronized Contracts.Outcome call(ByteString caller, ByteString contract, long callValue, byte[] data) {
        Pool pool = pools.get(contract);
        check(data.length >= 4, "no function selector");
        String function = FUNCTIONS.getOrDefault(ByteString.copyFrom(data, 0, 4), "");
        check(callValue >= 0 && trx.balance(caller) >= callValue, "balance is not sufficient for the call value");
        check(callValue == 0 || function.equals(MINT), "the function is not payable");
        if (function.equals("scalingFactor()")) {
            return new Contracts.Outcome(uint(BigInteger.valueOf(pool.scalingFactor)), () -> { });
        }
        if (function.equals("getPath(uint256)")) {
            int position = new BigInteger(1, Arrays.copyOfRange(data, 4, 4 + W)).intValueExact();
            check(position < pool.leaves.size(), "no leaf at that position");
            // the root, then the path's 32 words; the stand-in path is the leaf itself
            byte[] out = new byte[33 * W];
            System.arraycopy(pool.root, 0, out, 0, W);
            pool.leaves.get(position).copyTo(out, W);
            return new Contracts.Outcome(out, () -> { });
        }
        Call call = parse(data);
        check(call != null, "no such function at this address");
        BigInteger scalingFactor = BigInteger.valueOf(pool.scalingFactor);
        byte[] publicValue = call.function.equals(TRANSFER) ? new byte[0] : uint(call.value);
        byte[] hash = ZenNotes.messageHash(contract.toByteArray(), call.spends, call.receives, publicValue, call.payTo);
        // The binding signature is only compared with a value derived from the message hash; the
        // real contract checks a Sapling binding signature against the spends' and outputs' value
        // commitments.
        check(Arrays.equals(ZenNotes.bindingSignature(hash), Arrays.copyOf(call.binding, W)), "bad binding signature");
        long in = 0;
        Set<ByteString> spent = new HashSet<>();
        for (ShieldContract.SpendDescription spend : call.spends) {
            // In this stub a spend's proof bytes are looked up as a note commitment and its anchor
            // as a recorded root, and the spend passes when that leaf was added before the root;
            // the real shielded TRC20 contract instead verifies a zk-SNARK spend proof against the
            // anchor.
            Integer at = pool.positions.get(spend.getZkproof());
            Integer under = pool.roots.get(spend.getAnchor());
            check(at != null && under != null && at < under, "the spend's proof does not hold");
            check(pool.values.get(spend.getZkproof()) == ZenNotes.valueOf(spend.getValueCommitment()),
                    "the spend's value does not hold");
            check(!pool.nullifiers.contains(spend.getNullifier()) && spent.add(spend.getNullifier()),
                    "the note is already spent");
            check(ZenNotes.verifySpendAuthSig(spend.getRk().toByteArray(),
                    spend.getSpendAuthoritySignature().toByteArray(), hash), "bad spend authority signature");
            in += ZenNotes.valueOf(spend.getValueCommitment());
        }
        long out = 0;
        for (ShieldContract.ReceiveDescription receive : call.receives) {
            // Each output's cipher is parsed as a plain Note, and its value and commitment are
            // checked directly; the real contract verifies a zk-SNARK output proof and never sees
            // the note in the clear.
            GrpcAPI.Note note = note(receive);
            check(receive.getNoteCommitment().equals(ByteString.copyFrom(ZenNotes.commitment(note)))
                    && note.getValue() == ZenNotes.valueOf(receive.getValueCommitment()) && note.getValue() >= 0,
                    "the output's proof does not hold");
            out += note.getValue();
        }
        check(call.value.mod(scalingFactor).signum() == 0, "the value is not a multiple of the scaling factor");
        long scaled = call.value.divide(scalingFactor).longValueExact();
        if (call.function.equals(MINT)) {
            check(callValue == call.value.longValueExact() && call.spends.isEmpty() && call.receives.size() == 1
                    && scaled == out, "the values do not balance");
        } else if (call.function.equals(TRANSFER)) {
            check(callValue == 0 && !call.spends.isEmpty() && in == out, "the values do not balance");
        } else {
            check(call.spends.size() == 1 && in == scaled + out && scaled > 0, "the values do not balance");
        }
        long paid = call.value.longValueExact();
        ByteString payTo = ByteString.copyFrom(call.payTo);
        return new Contracts.Outcome(new byte[0], () -> {
            synchronized (this) {
                if (call.function.equals(MINT)) {
                    // Mint here moves TRX from the caller as the call value; the real shielded
                    // TRC20 contract pulls the TRC20 token from the caller with transferFrom, and
                    // burn pays it out with a token transfer.
                    trx.add(caller, -paid);
                    trx.add(contract, paid);
                } else if (call.function.equals(BURN)) {
                    trx.add(contract, -paid);
                    trx.add(payTo, paid);
                }
                pool.nullifiers.addAll(spent);
                for (ShieldContract.ReceiveDescription receive : call.receives) {
                    pool.add(receive);
                }
            }
        });
    }

    /** The parts of a mint, transfer or burn call; null for another function. */
    private static Call parse(byte[] data) {
        Call call = new Call();
        call.function = FUNCTIONS.getOrDefault(ByteString.copyFrom(data, 0, 4), "");
        byte[] args = Arrays.copyOfRange(data, 4, data.length);
        if (call.function.equals(MINT)) {
            check(args.length >= 33 * W, "missing arguments");
            call.value = new BigInteger(1, words(args, 0, 1));
            call.receives.add(ZenNotes.receiveOf(words(args, 1, 9), words(args, 12, 21)));
            call.binding = words(args, 10, 2);
        } else if (call.function.equals(TRANSFER)) {
            List<byte[]> inputs = array(args, 0, 10);
            List<byte[]> signatures = array(args, 1, 2);
            check(inputs.size() == signatures.size(), "one signature per spend");
            for (int i = 0; i < inputs.size(); i++) {
                call.spends.add(ZenNotes.spendOf(inputs.get(i), signatures.get(i)));
            }
            call.binding = words(args, 3, 2);
            receives(call, array(args, 2, 9), array(args, 5, 21));
        } else if (call.function.equals(BURN)) {
            check(args.length >= 21 * W, "missing arguments");
            call.spends.add(ZenNotes.spendOf(words(args, 0, 10), words(args, 10, 2)));
            call.value = new BigInteger(1, words(args, 12, 1));
            call.binding = words(args, 13, 2);
            call.payTo = Arrays.copyOfRange(words(args, 15, 1), 11, W);
            call.payTo[0] = 0x41;
            receives(call, array(args, 19, 9), array(args, 20, 21));
        } else {
            return null;
        }
        return call;
    }

    private static void receives(Call call, List<byte[]> outputs, List<byte[]> ciphers) {
        check(outputs.size() == ciphers.size(), "one cipher per output");
        for (int i = 0; i < outputs.size(); i++) {
            call.receives.add(ZenNotes.receiveOf(outputs.get(i), ciphers.get(i)));
        }
    }

    /** count words from word index at. */
    private static byte[] words(byte[] args, int at, int count) {
        check((at + count) * W <= args.length, "missing arguments");
        return Arrays.copyOfRange(args, at * W, (at + count) * W);
    }

    /** The dynamic array whose offset is at word head, of elements of size words each. */
    private static List<byte[]> array(byte[] args, int head, int size) {
        int offset = new BigInteger(1, words(args, head, 1)).intValueExact();
        check(offset % W == 0, "bad offset");
        int length = new BigInteger(1, words(args, offset / W, 1)).intValueExact();
        List<byte[]> elements = new ArrayList<>();
        for (int i = 0; i < length; i++) {
            elements.add(words(args, offset / W + 1 + i * size, size));
        }
        return elements;
    }

    private static GrpcAPI.Note note(ShieldContract.ReceiveDescription receive) {
        try {
            return GrpcAPI.Note.parseFrom(receive.getCEnc());
        } catch (InvalidProtocolBufferException e) {
            throw new IllegalArgumentException("bad note cipher");
        }
    }

    // ---- the node's shielded TRC20 RPCs ----

    /** The parts of a mint (from_amount), transfer or burn (to_amount) for the client. */
    synchronized GrpcAPI.ShieldedTRC20Parameters build(GrpcAPI.PrivateShieldedTRC20ParametersWithoutAsk params) {
        Pool pool = pools.get(params.getShieldedTRC20ContractAddress());
        check(pool != null, "no shielded contract at that address");
        BigInteger from = new BigInteger(params.getFromAmount().isEmpty() ? "0" : params.getFromAmount());
        BigInteger to = new BigInteger(params.getToAmount().isEmpty() ? "0" : params.getToAmount());
        List<ShieldContract.SpendDescription> spends = new ArrayList<>();
        if (params.getShieldedSpendsCount() > 0) {
            byte[] ak = params.getAk().toByteArray();
            byte[] nk = ZenKeys.nkOf(params.getNsk().toByteArray());
            String owner = ZenKeys.addressOf(ZenKeys.ivkOf(ak, nk));
            for (GrpcAPI.SpendNoteTRC20 spend : params.getShieldedSpendsList()) {
                ByteString cm = ByteString.copyFrom(ZenNotes.commitment(spend.getNote()));
                check(spend.getPos() < pool.leaves.size() && pool.leaves.get((int) spend.getPos()).equals(cm),
                        "the note does not match its commitment");
                check(owner.equals(spend.getNote().getPaymentAddress()), "the keys do not own the note");
                Integer under = pool.roots.get(spend.getRoot());
                check(under != null && spend.getPos() < under, "the root does not hold the note");
                spends.add(ZenNotes.spend(spend.getNote(), spend.getRoot().toByteArray(), ak, nk,
                        spend.getAlpha().toByteArray()));
            }
        }
        List<ShieldContract.ReceiveDescription> receives = new ArrayList<>();
        for (GrpcAPI.ReceiveNote receive : params.getShieldedReceivesList()) {
            check(receive.getNote().getValue() >= 0, "a note's value cannot be negative");
            receives.add(ZenNotes.receive(receive.getNote()));
        }
        String type;
        byte[] publicValue;
        byte[] payTo = new byte[0];
        if (from.signum() > 0) {
            check(spends.isEmpty() && receives.size() == 1 && to.signum() == 0, "a mint makes one note");
            type = "mint";
            publicValue = uint(from);
        } else if (to.signum() > 0) {
            check(spends.size() == 1 && receives.size() <= 1 && params.getTransparentToAddress().size() == 21,
                    "a burn spends one note to a public address");
            type = "burn";
            publicValue = uint(to);
            payTo = params.getTransparentToAddress().toByteArray();
        } else {
            check(!spends.isEmpty() && !receives.isEmpty(), "a transfer spends and makes notes");
            type = "transfer";
            publicValue = new byte[0];
        }
        byte[] hash = ZenNotes.messageHash(params.getShieldedTRC20ContractAddress().toByteArray(), spends, receives,
                publicValue, payTo);
        return GrpcAPI.ShieldedTRC20Parameters.newBuilder().setParameterType(type)
                .addAllSpendDescription(spends).addAllReceiveDescription(receives)
                .setMessageHash(ByteString.copyFrom(hash))
                .setBindingSignature(ByteString.copyFrom(ZenNotes.bindingSignature(hash))).build();
    }

    /**
     * The arguments of burn(bytes32[10],bytes32[2],uint256,bytes32[2],address,bytes32[3],
     * bytes32[9][],bytes32[21][]).
     */
    static GrpcAPI.BytesMessage burnInput(GrpcAPI.ShieldedTRC20TriggerContractParameters params) {
        GrpcAPI.ShieldedTRC20Parameters parameters = params.getShieldedTRC20Parameters();
        check(parameters.getSpendDescriptionCount() == 1 && params.getSpendAuthoritySignatureCount() == 1,
                "a burn spends one note");
        java.io.ByteArrayOutputStream args = new java.io.ByteArrayOutputStream();
        write(args, ZenNotes.inputWords(parameters.getSpendDescription(0)));
        write(args, ZenNotes.signatureWords(ByteString.copyFrom(org.web3j.utils.Numeric.hexStringToByteArray(
                params.getSpendAuthoritySignature(0)))));
        write(args, uint(new java.math.BigDecimal(params.getAmount()).toBigIntegerExact()));
        write(args, ZenNotes.signatureWords(parameters.getBindingSignature()));
        byte[] payTo = new byte[W];
        params.getTransparentToAddress().substring(1).copyTo(payTo, 12);
        write(args, payTo);
        write(args, new byte[3 * W]);
        int receives = parameters.getReceiveDescriptionCount();
        write(args, uint(BigInteger.valueOf(21 * W)));
        write(args, uint(BigInteger.valueOf(21 * W + W + receives * 9 * W)));
        write(args, uint(BigInteger.valueOf(receives)));
        for (ShieldContract.ReceiveDescription receive : parameters.getReceiveDescriptionList()) {
            write(args, ZenNotes.outputWords(receive));
        }
        write(args, uint(BigInteger.valueOf(receives)));
        for (ShieldContract.ReceiveDescription receive : parameters.getReceiveDescriptionList()) {
            write(args, ZenNotes.cipherWords(receive));
        }
        return GrpcAPI.BytesMessage.newBuilder().setValue(ByteString.copyFrom(args.toByteArray())).build();
    }

    /** The contract's notes paid to the ivk's address by calls in blocks start..end. */
    synchronized GrpcAPI.DecryptNotesTRC20 scan(List<Protocol.Block> blocks, GrpcAPI.IvkDecryptTRC20Parameters params)
            throws InvalidProtocolBufferException {
        Pool pool = pools.get(params.getShieldedTRC20ContractAddress());
        check(pool != null, "no shielded contract at that address");
        String address = ZenKeys.addressOf(params.getIvk().toByteArray());
        GrpcAPI.DecryptNotesTRC20.Builder found = GrpcAPI.DecryptNotesTRC20.newBuilder();
        for (Protocol.Block block : blocks) {
            long number = block.getBlockHeader().getRawData().getNumber();
            if (number < params.getStartBlockIndex() || number > params.getEndBlockIndex()) {
                continue;
            }
            for (Protocol.Transaction tx : block.getTransactionsList()) {
                Protocol.Transaction.Contract contract = tx.getRawData().getContract(0);
                if (contract.getType() != Protocol.Transaction.Contract.ContractType.TriggerSmartContract) {
                    continue;
                }
                SmartContractOuterClass.TriggerSmartContract trigger = contract.getParameter()
                        .unpack(SmartContractOuterClass.TriggerSmartContract.class);
                if (!trigger.getContractAddress().equals(params.getShieldedTRC20ContractAddress())) {
                    continue;
                }
                Call call = parse(trigger.getData().toByteArray());
                if (call == null) {
                    continue;
                }
                ByteString txid = ByteString.copyFrom(NodeServer.sha256(tx.getRawData().toByteArray()));
                for (int i = 0; i < call.receives.size(); i++) {
                    // The real node finds an address's notes by trial-decrypting each output's
                    // ciphertext with the ivk; this stub reads the note from the cipher bytes as
                    // they are and compares its payment address.
                    GrpcAPI.Note note = note(call.receives.get(i));
                    if (address.equals(note.getPaymentAddress())) {
                        ByteString cm = call.receives.get(i).getNoteCommitment();
                        found.addNoteTxs(GrpcAPI.DecryptNotesTRC20.NoteTx.newBuilder().setNote(note)
                                .setPosition(pool.positions.get(cm)).setIndex(i).setTxid(txid)
                                .setIsSpent(pool.nullifiers.contains(ByteString.copyFrom(
                                        ZenNotes.nullifier(params.getNk().toByteArray(), cm.toByteArray())))));
                    }
                }
            }
        }
        return found.build();
    }

    synchronized GrpcAPI.NullifierResult isSpent(GrpcAPI.NfTRC20Parameters params) {
        Pool pool = pools.get(params.getShieldedTRC20ContractAddress());
        check(pool != null, "no shielded contract at that address");
        byte[] cm = ZenNotes.commitment(params.getNote());
        check(params.getPosition() < pool.leaves.size()
                && pool.leaves.get((int) params.getPosition()).equals(ByteString.copyFrom(cm)), "no such note");
        return GrpcAPI.NullifierResult.newBuilder().setIsSpent(pool.nullifiers.contains(
                ByteString.copyFrom(ZenNotes.nullifier(params.getNk().toByteArray(), cm)))).build();
    }

    private static byte[] uint(BigInteger value) {
        check(value.signum() >= 0 && value.bitLength() <= 256, "number out of range");
        byte[] word = new byte[W];
        byte[] v = value.toByteArray();
        int length = Math.min(v.length, W);
        System.arraycopy(v, v.length - length, word, W - length, length);
        return word;
    }

    private static void write(java.io.ByteArrayOutputStream out, byte[] bytes) {
        out.write(bytes, 0, bytes.length);
    }

    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }
}
