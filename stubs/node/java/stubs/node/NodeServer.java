/*
 * Serves the wallet gRPC calls from in-memory maps under the object's lock, with one block per
 * accepted transaction and no block production, consensus or peers, unlike a full node.
 */
package stubs.node;

import com.google.protobuf.Any;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import io.grpc.Server;
import io.grpc.Status;
import io.grpc.netty.shaded.io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.StreamObserver;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.velrarex.api.GrpcAPI;
import org.velrarex.api.WalletGrpc;
import org.velrarex.protos.Protocol;
import org.velrarex.protos.contract.AssetIssueContractOuterClass.AssetIssueContract;
import org.velrarex.protos.contract.BalanceContract;
import org.velrarex.protos.contract.ShieldContract;
import org.velrarex.protos.contract.SmartContractOuterClass;
import org.web3j.crypto.ECDSASignature;
import org.web3j.crypto.Keys;
import org.web3j.crypto.Sign;
import org.web3j.utils.Numeric;

/**
 * Stands for the blockchain node (a full node's gRPC wallet service), which cannot be had here.
 * A small working replacement on loopback: it keeps accounts (balance, frozen balance and the
 * resources it grants, voting reward allowance, token balances), blocks (one per accepted
 * transaction, so the number grows) and transactions by id. A broadcast transaction is accepted
 * only when its signature recovers to the owner's address, and then its contract takes effect:
 * transfer, freeze, unfreeze, withdraw the reward. Bandwidth comes from the free allowance, then
 * from frozen bandwidth, else its fee is burnt. Smart-contract calls go to the few contracts
 * stood for in Contracts (built, read, and applied when their signed transaction is broadcast).
 * It also keeps chain parameters and issued tokens, and serves its blocks by number range; shielded transfers of its shielded token go
 * through its pool of notes (ShieldedPool), and shielded TRC20 contracts are stood for in
 * ShieldedTrc20.
 */
public class NodeServer extends WalletGrpc.WalletImplBase {

    public static final int DEFAULT_PORT = 50051;
    static final long SUN = 1_000_000L;
    static final long A_DAY = 86_400_000L;
    static final long FREE_NET_LIMIT = 5_000;
    /** Resources granted per frozen TRX (a fixed rate). */
    static final long NET_PER_TRX = 1;
    static final long ENERGY_PER_TRX = 30;
    /** Sun burnt per byte when no bandwidth is left. */
    static final long SUN_PER_BYTE = 1_000;

    private final Map<ByteString, Protocol.Account.Builder> accounts = new LinkedHashMap<>();
    /**
     * Usage only grows here; a full node recovers used bandwidth over a 24-hour window, so in this
     * stub the free allowance never refills.
     */
    private final Map<ByteString, long[]> usage = new HashMap<>(); // free net used, net used
    private final Map<ByteString, Protocol.Transaction> transactions = new HashMap<>();
    private final Map<List<ByteString>, long[]> delegations = new LinkedHashMap<>(); // bandwidth, energy
    private final List<Protocol.Block> blocks = new ArrayList<>();
    private final Map<String, Long> chainParameters = new LinkedHashMap<>();
    private final Map<String, AssetIssueContract> assets = new HashMap<>();
    private final ShieldedPool shielded = new ShieldedPool(this);
    private final Contracts.Trx trx = new Contracts.Trx() {
        @Override
        public long balance(ByteString address) {
            Protocol.Account.Builder account = accounts.get(address);
            return account == null ? 0 : account.getBalance();
        }

        @Override
        public void add(ByteString address, long sun) {
            Protocol.Account.Builder account = account(address);
            account.setBalance(account.getBalance() + sun);
        }
    };
    private final Contracts contracts = new Contracts(trx);
    private final ShieldedTrc20 shieldedTrc20 = new ShieldedTrc20(trx);
    private Server server;

    public NodeServer() {
        blocks.add(block(0, new ArrayList<>()));
    }

    /** Starts serving on 127.0.0.1; port 0 picks a free one. */
    public NodeServer start(int port) throws IOException {
        server = NettyServerBuilder.forAddress(new InetSocketAddress("127.0.0.1", port))
                .addService(this).build().start();
        return this;
    }

    public int getPort() {
        return server.getPort();
    }

    public void stop() {
        if (server != null) {
            server.shutdownNow();
        }
    }

    // ---- state set up by whoever runs the node (genesis funds, reward allowance) ----

    public synchronized void setBalance(byte[] address, long sun) {
        account(ByteString.copyFrom(address)).setBalance(sun);
    }

    public synchronized void setAllowance(byte[] address, long sun) {
        account(ByteString.copyFrom(address)).setAllowance(sun);
    }

    /** Marks the address as a deployed contract's account (its code is not run here). */
    public synchronized void setContract(byte[] address) {
        account(ByteString.copyFrom(address)).setType(Protocol.Account.AccountType.Contract);
    }

    public synchronized void setTokenBalance(byte[] address, String tokenId, long amount) {
        account(ByteString.copyFrom(address)).putAssetV2(tokenId, amount);
    }

    public synchronized void setChainParameter(String key, long value) {
        chainParameters.put(key, value);
    }

    public synchronized void addAssetIssue(String id, String name, int precision) {
        assets.put(id, AssetIssueContract.newBuilder().setId(id).setName(ByteString.copyFromUtf8(name))
                .setPrecision(precision).build());
    }

    /** The TRC10 token whose notes the shielded pool keeps. */
    public synchronized void setShieldedTokenId(String tokenId) {
        shielded.tokenId = tokenId;
    }

    /** Moves the chain on to the given block number (a chain that has run for a while). */
    public synchronized void setBlockNumber(long number) {
        blocks.add(block(number, new ArrayList<>()));
    }

    public synchronized Protocol.Account getAccount(byte[] address) {
        Protocol.Account.Builder account = accounts.get(ByteString.copyFrom(address));
        return account == null ? Protocol.Account.getDefaultInstance() : account.build();
    }

    /** Deploys a shielded TRC20 contract of TRX whose notes count value / scalingFactor. */
    public synchronized void addShieldedTRC20Contract(byte[] address, long scalingFactor) {
        shieldedTrc20.add(address, scalingFactor);
    }

    /** The contracts this node runs; deploy them here. */
    public Contracts contracts() {
        return contracts;
    }

    public synchronized long getBlockNumber() {
        return blocks.get(blocks.size() - 1).getBlockHeader().getRawData().getNumber();
    }

    // ---- the wallet service ----

    @Override
    public void getAccount(Protocol.Account request, StreamObserver<Protocol.Account> out) {
        reply(out, getAccount(request.getAddress().toByteArray()));
    }

    @Override
    public synchronized void getAccountResource(Protocol.Account request,
                                                StreamObserver<GrpcAPI.AccountResourceMessage> out) {
        reply(out, resources(request.getAddress()));
    }

    @Override
    public synchronized void getNowBlock(GrpcAPI.EmptyMessage request, StreamObserver<Protocol.Block> out) {
        reply(out, blocks.get(blocks.size() - 1));
    }

    @Override
    public synchronized void getTransactionById(GrpcAPI.BytesMessage request,
                                                StreamObserver<Protocol.Transaction> out) {
        reply(out, transactions.getOrDefault(request.getValue(), Protocol.Transaction.getDefaultInstance()));
    }

    @Override
    public synchronized void getDelegatedResource(GrpcAPI.DelegatedResourceMessage request,
                                                  StreamObserver<GrpcAPI.DelegatedResourceList> out) {
        GrpcAPI.DelegatedResourceList.Builder list = GrpcAPI.DelegatedResourceList.newBuilder();
        long[] frozen = delegations.get(Arrays.asList(request.getFromAddress(), request.getToAddress()));
        if (frozen != null) {
            list.addDelegatedResource(GrpcAPI.DelegatedResource.newBuilder()
                    .setFrom(request.getFromAddress()).setTo(request.getToAddress())
                    .setFrozenBalanceForBandwidth(frozen[0]).setFrozenBalanceForEnergy(frozen[1]));
        }
        reply(out, list.build());
    }

    /** Builds the call's transaction, after running the call on the current state. */
    @Override
    public synchronized void triggerContract(SmartContractOuterClass.TriggerSmartContract request,
                                             StreamObserver<GrpcAPI.TransactionExtention> out) {
        GrpcAPI.TransactionExtention.Builder result = GrpcAPI.TransactionExtention.newBuilder();
        try {
            call(request.getOwnerAddress(), request.getContractAddress(), request.getCallValue(),
                    request.getData().toByteArray());
            // The built transaction has no expiration or reference block, and the reply carries no
            // txid, whereas a full node fills in all of these when it builds a contract call.
            result.setTransaction(Protocol.Transaction.newBuilder().setRawData(Protocol.Transaction.raw.newBuilder()
                    .addContract(Protocol.Transaction.Contract.newBuilder()
                            .setType(Protocol.Transaction.Contract.ContractType.TriggerSmartContract)
                            .setParameter(Any.pack(request)))
                    .setTimestamp(System.currentTimeMillis())));
            result.setResult(GrpcAPI.Return.newBuilder().setResult(true).setCode(GrpcAPI.Return.response_code.SUCCESS));
        } catch (IllegalArgumentException e) {
            result.setResult(fail(GrpcAPI.Return.response_code.CONTRACT_VALIDATE_ERROR, e.getMessage()));
        }
        reply(out, result.build());
    }

    /** Runs a read-only call; nothing changes. */
    @Override
    public synchronized void triggerConstantContract(SmartContractOuterClass.TriggerSmartContract request,
                                                     StreamObserver<GrpcAPI.TransactionExtention> out) {
        GrpcAPI.TransactionExtention.Builder result = GrpcAPI.TransactionExtention.newBuilder();
        try {
            Contracts.Outcome outcome = call(request.getOwnerAddress(), request.getContractAddress(),
                    request.getCallValue(), request.getData().toByteArray());
            result.addConstantResult(ByteString.copyFrom(outcome.output));
            result.setResult(GrpcAPI.Return.newBuilder().setResult(true).setCode(GrpcAPI.Return.response_code.SUCCESS));
        } catch (IllegalArgumentException e) {
            result.setResult(fail(GrpcAPI.Return.response_code.CONTRACT_VALIDATE_ERROR, e.getMessage()));
        }
        reply(out, result.build());
    }

    @Override
    public synchronized void getChainParameters(GrpcAPI.EmptyMessage request,
                                                StreamObserver<Protocol.ChainParameters> out) {
        // Lists only the parameters set with setChainParameter, unlike a full node, which reports
        // its whole parameter set.
        Protocol.ChainParameters.Builder parameters = Protocol.ChainParameters.newBuilder();
        chainParameters.forEach((key, value) -> parameters.addChainParameter(
                Protocol.ChainParameters.ChainParameter.newBuilder().setKey(key).setValue(value)));
        reply(out, parameters.build());
    }

    @Override
    public synchronized void getAssetIssueById(GrpcAPI.BytesMessage request, StreamObserver<AssetIssueContract> out) {
        reply(out, assets.getOrDefault(request.getValue().toString(StandardCharsets.UTF_8),
                AssetIssueContract.getDefaultInstance()));
    }

    @Override
    public synchronized void scanAndMarkNoteByIvk(GrpcAPI.IvkDecryptAndMarkParameters request,
                                                  StreamObserver<GrpcAPI.DecryptNotesMarked> out) {
        try {
            reply(out, shielded.scan(blocks, request));
        } catch (InvalidProtocolBufferException e) {
            out.onError(Status.INTERNAL.withDescription(e.getMessage()).asRuntimeException());
        }
    }

    @Override
    public synchronized void isSpend(GrpcAPI.NoteParameters request, StreamObserver<GrpcAPI.SpendResult> out) {
        reply(out, shielded.isSpend(request));
    }

    @Override
    public synchronized void getMerkleTreeVoucherInfo(GrpcAPI.OutputPointInfo request,
                                                      StreamObserver<ShieldContract.IncrementalMerkleVoucherInfo> out) {
        ShieldContract.IncrementalMerkleVoucherInfo info = shielded.vouchers(request);
        if (info == null) {
            out.onError(Status.NOT_FOUND.withDescription("no such output").asRuntimeException());
        } else {
            reply(out, info);
        }
    }

    @Override
    public synchronized void createShieldedTransactionWithoutSpendAuthSig(GrpcAPI.PrivateParametersWithoutAsk request,
                                                                          StreamObserver<GrpcAPI.TransactionExtention> out) {
        reply(out, shielded.build(request));
    }

    @Override
    public synchronized void scanShieldedTRC20NotesByIvk(GrpcAPI.IvkDecryptTRC20Parameters request,
                                                         StreamObserver<GrpcAPI.DecryptNotesTRC20> out) {
        try {
            reply(out, shieldedTrc20.scan(blocks, request));
        } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
            out.onError(Status.INVALID_ARGUMENT.withDescription(e.getMessage()).asRuntimeException());
        }
    }

    @Override
    public synchronized void isShieldedTRC20ContractNoteSpent(GrpcAPI.NfTRC20Parameters request,
                                                              StreamObserver<GrpcAPI.NullifierResult> out) {
        try {
            reply(out, shieldedTrc20.isSpent(request));
        } catch (IllegalArgumentException e) {
            out.onError(Status.INVALID_ARGUMENT.withDescription(e.getMessage()).asRuntimeException());
        }
    }

    @Override
    public synchronized void createShieldedContractParametersWithoutAsk(
            GrpcAPI.PrivateShieldedTRC20ParametersWithoutAsk request, StreamObserver<GrpcAPI.ShieldedTRC20Parameters> out) {
        try {
            reply(out, shieldedTrc20.build(request));
        } catch (IllegalArgumentException e) {
            out.onError(Status.INVALID_ARGUMENT.withDescription(e.getMessage()).asRuntimeException());
        }
    }

    @Override
    public void getTriggerInputForShieldedTRC20Contract(GrpcAPI.ShieldedTRC20TriggerContractParameters request,
                                                        StreamObserver<GrpcAPI.BytesMessage> out) {
        try {
            reply(out, ShieldedTrc20.burnInput(request));
        } catch (IllegalArgumentException e) {
            out.onError(Status.INVALID_ARGUMENT.withDescription(e.getMessage()).asRuntimeException());
        }
    }

    @Override
    public synchronized void getBlockByLimitNext(GrpcAPI.BlockLimit request, StreamObserver<GrpcAPI.BlockList> out) {
        GrpcAPI.BlockList.Builder list = GrpcAPI.BlockList.newBuilder();
        for (Protocol.Block block : blocks) {
            long number = block.getBlockHeader().getRawData().getNumber();
            // Takes a range of any size, whereas a full node refuses a request for more than 100
            // blocks.
            if (number >= request.getStartNum() && number < request.getEndNum()) {
                list.addBlock(block);
            }
        }
        reply(out, list.build());
    }

    /** A contract call, to a shielded TRC20 contract or one of the other contracts. */
    private Contracts.Outcome call(ByteString caller, ByteString contract, long callValue, byte[] data) {
        return shieldedTrc20.has(contract) ? shieldedTrc20.call(caller, contract, callValue, data)
                : contracts.call(caller, contract, callValue, data);
    }

    @Override
    public void broadcastTransaction(Protocol.Transaction request, StreamObserver<GrpcAPI.Return> out) {
        reply(out, broadcast(request));
    }

    synchronized GrpcAPI.Return broadcast(Protocol.Transaction tx) {
        if (tx.getRawData().getContractCount() != 1) {
            return fail(GrpcAPI.Return.response_code.CONTRACT_VALIDATE_ERROR, "one contract per transaction");
        }
        // Neither expiration nor reference block is checked, unlike a full node, which rejects
        // expired transactions and those whose reference block it does not hold.
        ByteString txid = ByteString.copyFrom(sha256(tx.getRawData().toByteArray()));
        if (transactions.containsKey(txid)) {
            return fail(GrpcAPI.Return.response_code.DUP_TRANSACTION_ERROR, "transaction already exists");
        }
        Protocol.Transaction.Contract contract = tx.getRawData().getContract(0);
        try {
            Runnable effect;
            if (contract.getType() == Protocol.Transaction.Contract.ContractType.ShieldedTransferContract) {
                // paid for by its fee, out of the values moved
                effect = shielded.validate(tx, txid);
            } else {
                ByteString owner = ownerOf(contract);
                // Checks only the first signature, and only against the owner address; a full node
                // checks the signatures against the permission's keys, weights and threshold,
                // which lets accounts use several signers.
                if (tx.getSignatureCount() == 0
                        || !owner.equals(signer(txid.toByteArray(), tx.getSignature(0).toByteArray()))) {
                    return fail(GrpcAPI.Return.response_code.SIGERROR, "signature is not the owner's");
                }
                effect = validate(contract, owner);
                chargeBandwidth(owner, tx.getSerializedSize() + 64);
            }
            effect.run();
        } catch (InvalidProtocolBufferException | IllegalArgumentException e) {
            return fail(GrpcAPI.Return.response_code.CONTRACT_VALIDATE_ERROR, e.getMessage());
        }
        transactions.put(txid, tx);
        List<Protocol.Transaction> included = new ArrayList<>();
        included.add(tx);
        blocks.add(block(getBlockNumber() + 1, included));
        return GrpcAPI.Return.newBuilder().setResult(true).setCode(GrpcAPI.Return.response_code.SUCCESS).build();
    }

    /** Checks the contract against the state and returns what applying it does. */
    private Runnable validate(Protocol.Transaction.Contract contract, ByteString owner)
            throws InvalidProtocolBufferException {
        Protocol.Account.Builder from = accounts.get(owner);
        check(from != null, "account does not exist");
        long now = System.currentTimeMillis();
        switch (contract.getType()) {
            case TransferContract: {
                BalanceContract.TransferContract transfer = contract.getParameter().unpack(BalanceContract.TransferContract.class);
                check(transfer.getAmount() > 0, "amount must be positive");
                check(!transfer.getToAddress().equals(owner) && transfer.getToAddress().size() == 21, "bad receiver");
                check(from.getBalance() >= transfer.getAmount(), "balance is not sufficient");
                return () -> {
                    from.setBalance(from.getBalance() - transfer.getAmount());
                    // Creates a missing receiver for free, whereas a full node charges a fee in
                    // TRX or bandwidth for a transfer that creates a new account.
                    Protocol.Account.Builder to = account(transfer.getToAddress());
                    to.setBalance(to.getBalance() + transfer.getAmount());
                };
            }
            case FreezeBalanceContract: {
                BalanceContract.FreezeBalanceContract freeze = contract.getParameter().unpack(BalanceContract.FreezeBalanceContract.class);
                check(freeze.getFrozenBalance() >= SUN, "frozen balance must be at least 1 TRX");
                check(freeze.getFrozenBalance() <= from.getBalance(), "frozen balance must be less than the balance");
                // Takes any duration of at least 3 days, whereas the chain's default settings
                // accept exactly 3 days only.
                check(freeze.getFrozenDuration() >= 3, "frozen duration must be at least 3 days");
                boolean energy = freeze.getResource() == BalanceContract.ResourceCode.ENERGY;
                ByteString receiver = freeze.getReceiverAddress().isEmpty() ? owner : freeze.getReceiverAddress();
                check(receiver.size() == 21, "bad receiver");
                return () -> {
                    from.setBalance(from.getBalance() - freeze.getFrozenBalance());
                    // One expire time covers both resources here, so a new freeze of either pushes
                    // it out; a real account keeps a separate expire time for energy.
                    from.setFrozenExpireTime(now + freeze.getFrozenDuration() * A_DAY);
                    if (receiver.equals(owner)) {
                        if (energy) {
                            from.setFrozenForEnergy(from.getFrozenForEnergy() + freeze.getFrozenBalance());
                        } else {
                            from.setFrozenForBandwidth(from.getFrozenForBandwidth() + freeze.getFrozenBalance());
                        }
                    } else {
                        account(receiver);
                        delegations.computeIfAbsent(Arrays.asList(owner, receiver), k -> new long[2])
                                [energy ? 1 : 0] += freeze.getFrozenBalance();
                    }
                };
            }
            case UnfreezeBalanceContract: {
                BalanceContract.UnfreezeBalanceContract unfreeze = contract.getParameter().unpack(BalanceContract.UnfreezeBalanceContract.class);
                boolean energy = unfreeze.getResource() == BalanceContract.ResourceCode.ENERGY;
                check(from.getFrozenExpireTime() <= now, "it is not time to unfreeze");
                List<ByteString> key = Arrays.asList(owner, unfreeze.getReceiverAddress());
                long amount = unfreeze.getReceiverAddress().isEmpty()
                        ? (energy ? from.getFrozenForEnergy() : from.getFrozenForBandwidth())
                        : (delegations.containsKey(key) ? delegations.get(key)[energy ? 1 : 0] : 0);
                check(amount > 0, "no frozen balance");
                return () -> {
                    if (unfreeze.getReceiverAddress().isEmpty()) {
                        if (energy) {
                            from.setFrozenForEnergy(0);
                        } else {
                            from.setFrozenForBandwidth(0);
                        }
                    } else {
                        delegations.get(key)[energy ? 1 : 0] = 0;
                    }
                    from.setBalance(from.getBalance() + amount);
                };
            }
            case WithdrawBalanceContract: {
                contract.getParameter().unpack(BalanceContract.WithdrawBalanceContract.class);
                check(from.getAllowance() > 0, "no reward to withdraw");
                check(now - from.getLatestWithdrawTime() >= A_DAY, "the last withdrawal was less than 24 hours ago");
                return () -> {
                    from.setBalance(from.getBalance() + from.getAllowance());
                    from.setAllowance(0);
                    from.setLatestWithdrawTime(now);
                };
            }
            case TriggerSmartContract: {
                SmartContractOuterClass.TriggerSmartContract trigger = contract.getParameter().unpack(SmartContractOuterClass.TriggerSmartContract.class);
                return call(owner, trigger.getContractAddress(), trigger.getCallValue(), trigger.getData().toByteArray()).apply;
            }
            default:
                throw new IllegalArgumentException("contract type not served: " + contract.getType());
        }
    }

    private void chargeBandwidth(ByteString owner, long bytes) {
        long[] used = usage.computeIfAbsent(owner, k -> new long[2]);
        GrpcAPI.AccountResourceMessage res = resources(owner);
        // Tries the free allowance before frozen bandwidth; a full node spends frozen bandwidth
        // first and falls back on the free allowance only after that.
        if (res.getFreeNetLimit() - res.getFreeNetUsed() >= bytes) {
            used[0] += bytes;
        } else if (res.getNetLimit() - res.getNetUsed() >= bytes) {
            used[1] += bytes;
        } else {
            Protocol.Account.Builder account = accounts.get(owner);
            check(account.getBalance() >= bytes * SUN_PER_BYTE, "balance is not sufficient for the bandwidth fee");
            account.setBalance(account.getBalance() - bytes * SUN_PER_BYTE);
        }
    }

    long chainParameter(String key) {
        return chainParameters.getOrDefault(key, 0L);
    }

    boolean hasAccount(ByteString address) {
        return accounts.containsKey(address);
    }

    long tokenBalance(ByteString address, String tokenId) {
        Protocol.Account.Builder account = accounts.get(address);
        return account == null ? 0 : account.getAssetV2OrDefault(tokenId, 0);
    }

    void addTokenBalance(ByteString address, String tokenId, long amount) {
        Protocol.Account.Builder account = account(address);
        account.putAssetV2(tokenId, account.getAssetV2OrDefault(tokenId, 0) + amount);
    }

    private GrpcAPI.AccountResourceMessage resources(ByteString address) {
        Protocol.Account.Builder account = accounts.get(address);
        if (account == null) {
            return GrpcAPI.AccountResourceMessage.getDefaultInstance();
        }
        long netFrozen = account.getFrozenForBandwidth();
        long energyFrozen = account.getFrozenForEnergy();
        for (Map.Entry<List<ByteString>, long[]> delegation : delegations.entrySet()) {
            if (delegation.getKey().get(1).equals(address)) {
                netFrozen += delegation.getValue()[0];
                energyFrozen += delegation.getValue()[1];
            }
        }
        long[] used = usage.getOrDefault(address, new long[2]);
        return GrpcAPI.AccountResourceMessage.newBuilder()
                .setFreeNetLimit(FREE_NET_LIMIT).setFreeNetUsed(used[0])
                .setNetLimit(netFrozen / SUN * NET_PER_TRX).setNetUsed(used[1])
                .setEnergyLimit(energyFrozen / SUN * ENERGY_PER_TRX)
                .build();
    }

    private Protocol.Account.Builder account(ByteString address) {
        return accounts.computeIfAbsent(address, a -> Protocol.Account.newBuilder().setAddress(a));
    }

    /** Every contract message carries its owner_address as field 1. */
    static ByteString ownerOf(Protocol.Transaction.Contract contract) throws InvalidProtocolBufferException {
        List<ByteString> owner = com.google.protobuf.UnknownFieldSet
                .parseFrom(contract.getParameter().getValue()).getField(1).getLengthDelimitedList();
        check(owner.size() == 1 && owner.get(0).size() == 21, "bad owner address");
        return owner.get(0);
    }

    /** The address whose key made a 65-byte signature (r, s, recovery id) over the hash. */
    static ByteString signer(byte[] hash, byte[] signature) {
        if (signature.length != 65) {
            return ByteString.EMPTY;
        }
        int recId = signature[64] >= 27 ? signature[64] - 27 : signature[64];
        BigInteger r = new BigInteger(1, Arrays.copyOfRange(signature, 0, 32));
        BigInteger s = new BigInteger(1, Arrays.copyOfRange(signature, 32, 64));
        BigInteger publicKey;
        try {
            publicKey = Sign.recoverFromSignature(recId, new ECDSASignature(r, s), hash);
        } catch (RuntimeException e) {
            return ByteString.EMPTY;
        }
        if (publicKey == null) {
            return ByteString.EMPTY;
        }
        byte[] address = new byte[21];
        address[0] = 0x41;
        System.arraycopy(Numeric.hexStringToByteArray(Keys.getAddress(publicKey)), 0, address, 1, 20);
        return ByteString.copyFrom(address);
    }

    private static Protocol.Block block(long number, List<Protocol.Transaction> txs) {
        return Protocol.Block.newBuilder().addAllTransactions(txs)
                .setBlockHeader(Protocol.BlockHeader.newBuilder().setRawData(Protocol.BlockHeader.raw.newBuilder()
                        .setNumber(number).setTimestamp(System.currentTimeMillis())))
                .build();
    }

    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new IllegalArgumentException(message);
        }
    }

    private static GrpcAPI.Return fail(GrpcAPI.Return.response_code code, String message) {
        return GrpcAPI.Return.newBuilder().setResult(false).setCode(code)
                .setMessage(ByteString.copyFromUtf8(String.valueOf(message))).build();
    }

    private static <T> void reply(StreamObserver<T> out, T value) {
        out.onNext(value);
        out.onCompleted();
    }

    static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Usage: NodeServer [port] [ADDRESS=SUN ...]; each ADDRESS (base58check, T...) starts with
     * SUN in its balance.
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        NodeServer node = new NodeServer().start(port);
        for (int i = 1; i < args.length; i++) {
            String[] fund = args[i].split("=");
            node.setBalance(Base58.decodeCheck(fund[0]), Long.parseLong(fund[1]));
        }
        System.out.println("node listening on 127.0.0.1:" + node.getPort());
        node.server.awaitTermination();
    }
}
