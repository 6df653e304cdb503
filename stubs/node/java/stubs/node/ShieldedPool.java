/*
 * Shielded requests are served from in-memory maps, so the pool's state lasts only as long as the
 * object. Checks in build and validate throw IllegalArgumentException from check; build turns that
 * into a CONTRACT_VALIDATE_ERROR result. validate changes nothing itself: it returns a Runnable,
 * and the caller must run it to move balances, record nullifiers and append commitments. scan,
 * isSpend and vouchers read the outputs, nullifiers and current root that the Runnable updates.
 */
package stubs.node;

import com.google.protobuf.Any;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.velrarex.api.GrpcAPI;
import org.velrarex.protos.Protocol;
import org.velrarex.protos.contract.ShieldContract;
import org.velrarex.zksnark.ZenKeys;
import org.velrarex.zksnark.ZenNotes;

/**
 * The node replacement's pool of shielded notes of its shielded token (a TRC10 token id): the
 * commitment tree (its roots), the notes by output point and the spent nullifiers. It builds
 * shielded transfers for the client, checks broadcast ones and applies them: a mint (public to
 * shielded) takes the token from the sender's balance and adds a note, a transfer spends notes and
 * adds others, a burn spends notes and credits the receiver's public balance. The note arithmetic is
 * the plain stand-in of org.velrarex.zksnark (ZenNotes), so notes are read in the clear.
 */
class ShieldedPool {
    static final String FEE = "getShieldedTransactionFee";
    static final String CREATE_ACCOUNT_FEE = "getShieldedTransactionCreateAccountFee";

    private static final class Output {
        final GrpcAPI.Note note;
        final byte[] cm;
        final int position;

        Output(GrpcAPI.Note note, byte[] cm, int position) {
            this.note = note;
            this.cm = cm;
            this.position = position;
        }
    }

    private final NodeServer node;
    /** tree root -> number of commitments under it */
    private final Map<ByteString, Integer> roots = new HashMap<>();
    private byte[] root = new byte[32];
    private int size;
    /** [txid, index] -> output */
    private final Map<List<Object>, Output> outputs = new HashMap<>();
    private final Map<ByteString, Output> byCommitment = new HashMap<>();
    private final Set<ByteString> nullifiers = new HashSet<>();
    String tokenId;

    ShieldedPool(NodeServer node) {
        this.node = node;
        roots.put(ByteString.copyFrom(root), 0);
    }

    private static List<Object> point(ByteString txid, int index) {
        List<Object> key = new ArrayList<>();
        key.add(txid);
        key.add(index);
        return key;
    }

    /** Builds the transfer the parameters describe; its spends still need their authority signatures. */
    GrpcAPI.TransactionExtention build(GrpcAPI.PrivateParametersWithoutAsk params) {
        ShieldContract.ShieldedTransferContract.Builder contract = ShieldContract.ShieldedTransferContract.newBuilder()
                .setTransparentFromAddress(params.getTransparentFromAddress()).setFromAmount(params.getFromAmount())
                .setTransparentToAddress(params.getTransparentToAddress()).setToAmount(params.getToAmount());
        try {
            check(params.getShieldedSpendsCount() + params.getShieldedReceivesCount() > 0, "no note to spend or receive");
            if (params.getShieldedSpendsCount() > 0) {
                byte[] ak = params.getAk().toByteArray();
                byte[] nk = ZenKeys.nkOf(params.getNsk().toByteArray());
                String owner = ZenKeys.addressOf(ZenKeys.ivkOf(ak, nk));
                for (GrpcAPI.SpendNote spend : params.getShieldedSpendsList()) {
                    ShieldContract.OutputPoint at = spend.getVoucher().getOutputPoint();
                    Output output = outputs.get(point(at.getHash(), at.getIndex()));
                    check(output != null, "no note at the voucher's output point");
                    check(ByteString.copyFrom(ZenNotes.commitment(spend.getNote())).equals(ByteString.copyFrom(output.cm)),
                            "the note does not match its commitment");
                    check(owner.equals(spend.getNote().getPaymentAddress()), "the keys do not own the note");
                    Integer under = roots.get(spend.getVoucher().getRt());
                    check(under != null && output.position < under, "the voucher's root does not hold the note");
                    contract.addSpendDescription(ZenNotes.spend(spend.getNote(), spend.getVoucher().getRt().toByteArray(),
                            ak, nk, spend.getAlpha().toByteArray()));
                }
            }
            for (GrpcAPI.ReceiveNote receive : params.getShieldedReceivesList()) {
                check(receive.getNote().getValue() >= 0, "a note's value cannot be negative");
                contract.addReceiveDescription(ZenNotes.receive(receive.getNote()));
            }
        } catch (IllegalArgumentException e) {
            return GrpcAPI.TransactionExtention.newBuilder().setResult(GrpcAPI.Return.newBuilder().setResult(false)
                    .setCode(GrpcAPI.Return.response_code.CONTRACT_VALIDATE_ERROR)
                    .setMessage(ByteString.copyFromUtf8(e.getMessage()))).build();
        }
        Protocol.Transaction tx = Protocol.Transaction.newBuilder().setRawData(Protocol.Transaction.raw.newBuilder()
                .addContract(Protocol.Transaction.Contract.newBuilder()
                        .setType(Protocol.Transaction.Contract.ContractType.ShieldedTransferContract)
                        .setParameter(Any.pack(contract.build())))
                .setTimestamp(System.currentTimeMillis())).build();
        return GrpcAPI.TransactionExtention.newBuilder().setTransaction(tx)
                .setResult(GrpcAPI.Return.newBuilder().setResult(true)).build();
    }

    /** Checks a broadcast shielded transfer and returns what applying it does. */
    Runnable validate(Protocol.Transaction tx, ByteString txid) throws InvalidProtocolBufferException {
        check(tokenId != null, "the node has no shielded token");
        ShieldContract.ShieldedTransferContract transfer = tx.getRawData().getContract(0).getParameter()
                .unpack(ShieldContract.ShieldedTransferContract.class);
        check(transfer.getSpendDescriptionCount() + transfer.getReceiveDescriptionCount() > 0, "no note to spend or receive");
        check(transfer.getFromAmount() >= 0 && transfer.getToAmount() >= 0, "amounts cannot be negative");
        ByteString from = transfer.getTransparentFromAddress();
        ByteString to = transfer.getTransparentToAddress();
        if (transfer.getFromAmount() > 0) {
            check(tx.getSignatureCount() == 1 && from.equals(NodeServer.signer(txid.toByteArray(),
                    tx.getSignature(0).toByteArray())), "signature is not the sender's");
            check(node.tokenBalance(from, tokenId) >= transfer.getFromAmount(), "the token balance is not sufficient");
        } else {
            check(from.isEmpty(), "a sender without an amount");
        }
        long fee = node.chainParameter(FEE);
        if (transfer.getToAmount() > 0) {
            check(to.size() == 21, "bad receiver");
            if (!node.hasAccount(to)) {
                fee = node.chainParameter(CREATE_ACCOUNT_FEE);
            }
        } else {
            check(to.isEmpty(), "a receiver without an amount");
        }
        byte[] hash = ZenNotes.sighash(tx, tokenId);
        long in = transfer.getFromAmount();
        Set<ByteString> spent = new HashSet<>();
        for (ShieldContract.SpendDescription spend : transfer.getSpendDescriptionList()) {
            Output output = byCommitment.get(spend.getZkproof());
            Integer under = roots.get(spend.getAnchor());
            check(output != null && under != null && output.position < under, "the spend's proof does not hold");
            check(output.note.getValue() == ZenNotes.valueOf(spend.getValueCommitment()), "the spend's value does not hold");
            check(!nullifiers.contains(spend.getNullifier()) && spent.add(spend.getNullifier()), "the note is already spent");
            check(ZenNotes.verifySpendAuthSig(spend.getRk().toByteArray(),
                    spend.getSpendAuthoritySignature().toByteArray(), hash), "bad spend authority signature");
            in += output.note.getValue();
        }
        long out = transfer.getToAmount() + fee;
        List<GrpcAPI.Note> notes = new ArrayList<>();
        for (ShieldContract.ReceiveDescription receive : transfer.getReceiveDescriptionList()) {
            GrpcAPI.Note note = GrpcAPI.Note.parseFrom(receive.getCEnc());
            check(receive.getNoteCommitment().equals(ByteString.copyFrom(ZenNotes.commitment(note)))
                    && note.getValue() == ZenNotes.valueOf(receive.getValueCommitment()), "the output's proof does not hold");
            notes.add(note);
            out += note.getValue();
        }
        check(in == out, "the values do not balance: " + in + " in, " + out + " out with the fee " + fee);
        return () -> {
            if (transfer.getFromAmount() > 0) {
                node.addTokenBalance(from, tokenId, -transfer.getFromAmount());
            }
            if (transfer.getToAmount() > 0) {
                node.addTokenBalance(to, tokenId, transfer.getToAmount());
            }
            nullifiers.addAll(spent);
            for (int i = 0; i < notes.size(); i++) {
                byte[] cm = ZenNotes.commitment(notes.get(i));
                Output output = new Output(notes.get(i), cm, size++);
                outputs.put(point(txid, i), output);
                byCommitment.put(ByteString.copyFrom(cm), output);
                root = ZenNotes.nextRoot(root, cm);
                roots.put(ByteString.copyFrom(root), size);
            }
        };
    }

    /** The notes paid to the ivk's address in the blocks numbered start..end, marked spent or not. */
    GrpcAPI.DecryptNotesMarked scan(List<Protocol.Block> blocks, GrpcAPI.IvkDecryptAndMarkParameters params)
            throws InvalidProtocolBufferException {
        String address = ZenKeys.addressOf(params.getIvk().toByteArray());
        GrpcAPI.DecryptNotesMarked.Builder found = GrpcAPI.DecryptNotesMarked.newBuilder();
        for (Protocol.Block block : blocks) {
            long number = block.getBlockHeader().getRawData().getNumber();
            if (number < params.getStartBlockIndex() || number > params.getEndBlockIndex()) {
                continue;
            }
            for (Protocol.Transaction tx : block.getTransactionsList()) {
                Protocol.Transaction.Contract contract = tx.getRawData().getContract(0);
                if (contract.getType() != Protocol.Transaction.Contract.ContractType.ShieldedTransferContract) {
                    continue;
                }
                ByteString txid = ByteString.copyFrom(NodeServer.sha256(tx.getRawData().toByteArray()));
                List<ShieldContract.ReceiveDescription> receives = contract.getParameter()
                        .unpack(ShieldContract.ShieldedTransferContract.class).getReceiveDescriptionList();
                for (int i = 0; i < receives.size(); i++) {
                    GrpcAPI.Note note = GrpcAPI.Note.parseFrom(receives.get(i).getCEnc());
                    if (address.equals(note.getPaymentAddress())) {
                        found.addNoteTxs(GrpcAPI.DecryptNotesMarked.NoteTx.newBuilder().setNote(note).setTxid(txid)
                                .setIndex(i).setIsSpend(isSpent(params.getNk().toByteArray(), outputs.get(point(txid, i)).cm)));
                    }
                }
            }
        }
        return found.build();
    }

    GrpcAPI.SpendResult isSpend(GrpcAPI.NoteParameters params) {
        Output output = outputs.get(point(params.getTxid(), params.getIndex()));
        if (output == null || !ByteString.copyFrom(output.cm).equals(ByteString.copyFrom(ZenNotes.commitment(params.getNote())))) {
            return GrpcAPI.SpendResult.newBuilder().setResult(false).setMessage("no such note").build();
        }
        boolean spent = isSpent(params.getNk().toByteArray(), output.cm);
        return GrpcAPI.SpendResult.newBuilder().setResult(spent).setMessage(spent ? "input note already spent" : "").build();
    }

    private boolean isSpent(byte[] nk, byte[] cm) {
        return nullifiers.contains(ByteString.copyFrom(ZenNotes.nullifier(nk, cm)));
    }

    /** The vouchers (against today's root) and paths of the outputs; null if one is unknown. */
    ShieldContract.IncrementalMerkleVoucherInfo vouchers(GrpcAPI.OutputPointInfo params) {
        ShieldContract.IncrementalMerkleVoucherInfo.Builder info = ShieldContract.IncrementalMerkleVoucherInfo.newBuilder();
        for (ShieldContract.OutputPoint at : params.getOutPointsList()) {
            Output output = outputs.get(point(at.getHash(), at.getIndex()));
            if (output == null) {
                return null;
            }
            info.addVouchers(ShieldContract.IncrementalMerkleVoucher.newBuilder()
                    .setRt(ByteString.copyFrom(root)).setOutputPoint(at));
            // stand-in for the authentication path: the commitment itself
            info.addPaths(ByteString.copyFrom(output.cm));
        }
        return info.build();
    }

    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }
}
